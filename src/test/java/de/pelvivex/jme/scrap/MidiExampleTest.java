/*
 * Opens the MidiExample window once for the whole class, then drives it through its widgets: type
 * fills the field after a label, and press clicks a button and returns only the text that click
 * appended. Tests compare that text, or what RecordingDevice received, with the expected result,
 * and one test runs this class's main in a separate JVM.
 */
package de.pelvivex.jme.scrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Drives the window that MidiExample.main opens through its fields and buttons. */
public class MidiExampleTest {
	/**
	 * Shared by every test and set once in startWindow, so each test sees whatever earlier tests
	 * typed into the fields.
	 */
	private static Container pane;
	private static JTextArea output;

	@BeforeClass
	public static void startWindow() {
		MidiExample.main(new String[0]);
		pane = ((JFrame) window()).getContentPane();
		for (Component c : pane.getComponents()) {
			if (c instanceof JScrollPane) {
				output = (JTextArea) ((JScrollPane) c).getViewport().getView();
			}
		}
	}

	private static Frame window() {
		for (Frame f : Frame.getFrames()) {
			if ("Midi Example".equals(f.getTitle())) {
				return f;
			}
		}
		throw new AssertionError("no window");
	}

	/** Types the text into the field that follows the label. */
	private static void type(String label, String text) throws Exception {
		List<Component> all = Arrays.asList(pane.getComponents());
		for (Component c : all) {
			if (c instanceof JLabel && label.equals(((JLabel) c).getText())) {
				// The field is taken to be the component right after the label in the pane's
				// order, so this relies on the layout adding each label just before its field.
				JTextField field = (JTextField) all.get(all.indexOf(c) + 1);
				// invokeAndWait sets the text on the event thread and returns only once it is set,
				// so a following press sees it.
				SwingUtilities.invokeAndWait(() -> field.setText(text));
			}
		}
	}

	/** Presses the button and returns what it adds to the output area. */
	private static String press(String button) throws Exception {
		int before = output.getText().length();
		for (Component c : pane.getComponents()) {
			if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText())) {
				SwingUtilities.invokeAndWait(((AbstractButton) c)::doClick);
			}
		}
		// doClick ran to completion under invokeAndWait, so any text its handler wrote on the
		// event thread is already in the area.
		return output.getText().substring(before);
	}

	private static String indexOf(String deviceName) {
		MidiDevice.Info[] infos = MidiSystem.getMidiDeviceInfo();
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].getName().equals(deviceName)) {
				return String.valueOf(i);
			}
		}
		throw new AssertionError("no device " + deviceName);
	}

	@Test
	public void listShowsTheDevices() throws Exception {
		assertEquals(ListDevices.listMidiDevices() + "\n", press("list"));
	}

	@Test
	public void connectOpensTheDeviceAtTheTypedIndex() throws Exception {
		type("Device index:", indexOf("Real Time Sequencer"));
		assertEquals("Connected to Real Time Sequencer\n", press("Connect"));
	}

	@Test
	public void sendNoteSendsNoteOnThenAfterTheLengthNoteOff() throws Exception {
		type("Device index:", indexOf("Test Recorder"));
		press("Connect");
		// Channel 2 as typed becomes channel 1 in the message, since ShortMessage counts channels
		// from 0.
		type("Channel (1-16):", "2");
		type("Note value:", "64");
		type("Velocity:", "90");
		type("Note length (ms):", "300");
		RecordingDevice.DEVICE.received.clear();
		long start = System.nanoTime();
		assertEquals("", press("Send note"));
		// press returns only after the click handler ends, so at least 300 ms passing shows the
		// note length is waited out inside the click.
		assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(300));
		List<String> sent = new ArrayList<>();
		for (MidiMessage m : RecordingDevice.DEVICE.received) {
			ShortMessage sm = (ShortMessage) m;
			sent.add(sm.getCommand() + " ch " + sm.getChannel() + " " + sm.getData1() + " " + sm.getData2());
		}
		assertEquals(Arrays.asList(ShortMessage.NOTE_ON + " ch 1 64 90", ShortMessage.NOTE_OFF + " ch 1 64 90"), sent);
	}

	@Test
	public void errorsShowInTheOutput() throws Exception {
		type("Device index:", "");
		assertEquals("For input string: \"\"\n", press("Connect"));
		type("Channel (1-16):", "17");
		// Typed 17 is reported as 16, the zero-based channel, which lies outside 0 to 15.
		assertEquals("channel out of range: 16\n", press("Send note"));
	}

	@Test
	public void closingTheWindowEndsTheProgram() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), MidiExampleTest.class.getName()).inheritIO().start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		// The child's main exits with 2 if it is still running after the close, so status 0 shows
		// that closing the window ended the JVM.
		assertEquals(0, p.exitValue());
	}

	/** Run by closingTheWindowEndsTheProgram in a JVM of its own: opens the window, then closes it. */
	public static void main(String[] args) throws Exception {
		MidiExample.main(args);
		Frame frame = window();
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		System.exit(2);
	}
}
