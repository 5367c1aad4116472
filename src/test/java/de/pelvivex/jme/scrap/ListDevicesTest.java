/*
 * Checks ListDevices.main by capturing what it prints and comparing each line with a description
 * rebuilt from MidiSystem: the index, the name and the device's receiver and transmitter limits,
 * in MidiSystem's order.
 */
package de.pelvivex.jme.scrap;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;

import org.junit.Test;

public class ListDevicesTest {
	@Test
	public void printsOneLinePerDevice() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Autoflush makes every printed line reach out before it is read.
		System.setOut(new PrintStream(out, true));
		try {
			ListDevices.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String[] lines = out.toString().trim().split("\n");
		MidiDevice.Info[] infos = MidiSystem.getMidiDeviceInfo();
		assertEquals(infos.length, lines.length);
		for (int i = 0; i < infos.length; i++) {
			MidiDevice dev = MidiSystem.getMidiDevice(infos[i]);
			assertEquals("Idx: " + i + " - " + infos[i].getName() + " Rec: " + dev.getMaxReceivers()
					+ " Trans: " + dev.getMaxTransmitters(), lines[i]);
		}
	}
}
