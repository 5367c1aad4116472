package de.pelvivex.jme.scrap;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;

public class ListDevices {
	/**
	 * Returns one line per device with its index, name and its maximum receiver and transmitter
	 * counts, where -1 means unlimited.
	 */
	public static String listMidiDevices() {
		StringBuffer retval = new StringBuffer();
		MidiDevice.Info[] infos = MidiSystem.getMidiDeviceInfo();
		int idx = 0;
		MidiDevice dev = null;
		for (MidiDevice.Info currInfo : infos) {
			try {
				dev = MidiSystem.getMidiDevice(currInfo);
				retval.append("Idx: ").append(idx++).append(" - ").append(currInfo.getName()).append(" Rec: ").append(dev.getMaxReceivers()).append(" Trans: ").append(dev.getMaxTransmitters()).append("\n");
			} catch (MidiUnavailableException e) {
				// A device that cannot be obtained is left out, but its index is used up, so that the
				// indices stay the array positions that MidiExample connects to.
				idx++;
				e.printStackTrace();
			}
		}
		return retval.toString();
	}

	public static void main(String[] args) {
		System.out.println(listMidiDevices());
	}
}
