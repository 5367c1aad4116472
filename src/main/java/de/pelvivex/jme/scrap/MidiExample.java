/*
 * A Swing window that lists MIDI devices, connects to one by index and plays a single note on it.
 * buildFrame lays out the fields and buttons, and each button gets a myAL holding an action code
 * that picks listing, connecting or sending. connectDevice leaves the opened device and its
 * receiver in the currentDev and rcvr fields, which sendNote reads, so a note can only be sent
 * after a successful connect. Bad input and MIDI errors are printed to the output area rather than
 * thrown out of the handlers.
 */
package de.pelvivex.jme.scrap;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MidiExample {

	JFrame frm;
	JLabel  lblChannel;
	JTextField txtChannel;
	private JTextArea outArea;
	private JLabel lblNoteValue;
	private JTextField txtNoteValue;
	private JLabel lblVelocity;
	private JTextField txtVelocity;
	private JLabel lblNoteLength;
	private JTextField txtNoteLength;
	private JButton btnListDevices;
	private JLabel lblDeviceIndex;
	private JTextField txtDeviceIndex;
	private JButton btnConnect;
	MidiDevice currentDev=null;
	/**
	 * Null until a connect finds a device with receivers, and reset to null when another device is
	 * connected; sendNote uses it as the sign that a connection exists.
	 */
	Receiver rcvr;
	private JButton btnSendNote;

	private JLabel buildLabel(String labelText) {
		Dimension theDim = new Dimension(150,25);
		JLabel lbl = new JLabel(labelText);
		lbl.setPreferredSize(theDim);
		return lbl;
	}

	private JTextField buildTextField(String defaultText) {
		Dimension theDim = new Dimension(40,25);
		// A null default gives an empty field instead of passing null on to JTextField.
		if (defaultText == null) {
			defaultText = "";
		}
		JTextField txt = new JTextField(defaultText);
		txt.setPreferredSize(theDim);
		return txt;
	}

	private JButton buildButton(String buttonText, int action) {
		Dimension theDim = new Dimension(100,25);
		JButton btn = new JButton(buttonText);
		btn.setPreferredSize(theDim);
		btn.addActionListener(new myAL(action));
		return btn;
	}

	private void output(String theText) {
		outArea.append(theText);
		outArea.append("\n");
	}

	private class myAL implements ActionListener {
		private int action=0;
		private myAL(int action) {
			this.action = action;
		}
		@Override
		public void actionPerformed(ActionEvent event) {
			// The codes match those given to buildButton in buildFrame: 0 for the list button, 1
			// for Connect, 3 for Send note; any other code only prints a message.
			switch (action) {
			case 0: output(ListDevices.listMidiDevices()); break;
			case 1: 
				// connect
				connectDevice();
				break;
			case 3: sendNote(); break;
			default:
				output("Unknown action "+action+"\n"); break;
			}
		}
	}

	/**
	 * The index is a position in the array from getMidiDeviceInfo. The device connected before is
	 * closed first, and with it its receiver. An already open device is reused rather than opened
	 * again.
	 */
	private void connectDevice() {
		MidiDevice.Info[] devInfos = MidiSystem.getMidiDeviceInfo();
		try {
			int devIndex = Integer.parseInt(txtDeviceIndex.getText());
			if (currentDev != null) {
				currentDev.close();
				rcvr = null;
			}
			currentDev = MidiSystem.getMidiDevice(devInfos[devIndex]);
			if (!currentDev.isOpen()) {
				currentDev.open();
			}
			// getMaxReceivers returns -1 for no limit, so only 0 means the device takes no input;
			// such a device is closed again and rcvr stays null.
			if (currentDev.getMaxReceivers() == 0) {
				output("The device "+devInfos[devIndex].getName()+" is not a receiver.");
				currentDev.close();
				return;
			} else {
				rcvr = currentDev.getReceiver();
				output("Connected to "+devInfos[devIndex].getName());
			}
		}catch (NumberFormatException ne) {
			output(ne.getLocalizedMessage());
		}catch (ArrayIndexOutOfBoundsException ae) {
			output(ae.getLocalizedMessage());
		}catch (MidiUnavailableException mue) {
			output(mue.getLocalizedMessage());
		}
	}

	private void sendNote() {
		if (rcvr == null) {
			output("No device connected.");
			return;
		}
		ShortMessage sm = new ShortMessage();
		try {
			int channel = Integer.parseInt(txtChannel.getText());
			int noteVal = Integer.parseInt(txtNoteValue.getText());
			int velo = Integer.parseInt(txtVelocity.getText());
			int noteLength = Integer.parseInt(txtNoteLength.getText());
			// The field holds channels 1 to 16, but MIDI numbers them 0 to 15, so 1 becomes 0; a
			// channel, note or velocity out of range makes setMessage throw
			// InvalidMidiDataException, which is printed.
			sm.setMessage(ShortMessage.NOTE_ON, channel-1, noteVal, velo);
			// A timestamp of -1 asks the receiver to handle the message at once.
			rcvr.send(sm, -1);
			// This runs on the Swing event thread, so the window does not respond until the note
			// length has passed; with the default 1000 the note sounds for about one second.
			Thread.sleep(noteLength);
			// The same message object is refilled with NOTE_OFF for the same channel and note,
			// using the velocity as release velocity, which ends the note started above.
			sm.setMessage(ShortMessage.NOTE_OFF, channel-1, noteVal, velo);
			rcvr.send(sm, -1);
		}catch (NumberFormatException ne) {
			output(ne.getLocalizedMessage());
		}catch (InvalidMidiDataException imde) {
			output(imde.getLocalizedMessage());
		}catch (InterruptedException ie) {
			output(ie.getLocalizedMessage());
		}
	}

	private class myWL extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent event) {
			// Ends the whole JVM when the window is closed, without closing the connected device
			// first.
			System.exit(0);
		}
	}

	private void buildFrame() {
		 frm = new JFrame();
		frm.setSize(280,600);
		frm.setTitle("Midi Example");
		frm.addWindowListener(new myWL());
		Container cont = frm.getContentPane();
		cont.setLayout(new FlowLayout());

		btnListDevices = buildButton("list", 0);
		cont.add(btnListDevices);
		
		btnConnect = buildButton("Connect", 1);
		cont.add(btnConnect);

		lblDeviceIndex = buildLabel("Device index:");
		cont.add(lblDeviceIndex);
		
		txtDeviceIndex = buildTextField("0");
		cont.add(txtDeviceIndex);

		lblChannel = buildLabel("Channel (1-16):");
		cont.add(lblChannel);

		txtChannel = buildTextField("1");
		cont.add(txtChannel);

		lblNoteValue = buildLabel("Note value:");
		cont.add(lblNoteValue);
		
		txtNoteValue = buildTextField("60");
		cont.add(txtNoteValue);
		
		lblVelocity = buildLabel("Velocity:");
		cont.add(lblVelocity);
		
		txtVelocity = buildTextField("80");
		cont.add(txtVelocity);

		lblNoteLength = buildLabel("Note length (ms):");
		cont.add(lblNoteLength);

		txtNoteLength = buildTextField("1000");
		cont.add(txtNoteLength);

		btnSendNote = buildButton("Send note", 3);
		cont.add(btnSendNote);

		outArea = new JTextArea();
		JScrollPane sp = new JScrollPane(outArea);
		sp.setPreferredSize(new Dimension(260,400));
		cont.add(sp);

		frm.setVisible(true);
	}

	public static void main(String[] args) {
		MidiExample me = new MidiExample();
		me.buildFrame();
	}
}
