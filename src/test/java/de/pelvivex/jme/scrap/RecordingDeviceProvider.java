package de.pelvivex.jme.scrap;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.spi.MidiDeviceProvider;

/**
 * For the tests alone: offers the one RecordingDevice to MidiSystem, so that the window can
 * connect to it by its index.
 */
public class RecordingDeviceProvider extends MidiDeviceProvider {
	@Override
	public MidiDevice.Info[] getDeviceInfo() {
		return new MidiDevice.Info[] { RecordingDevice.DEVICE.getDeviceInfo() };
	}

	@Override
	public MidiDevice getDevice(MidiDevice.Info info) {
		return RecordingDevice.DEVICE;
	}
}
