/*
 * A test MIDI device that is its own receiver: every message sent to it is copied into received,
 * where tests read it back after clearing it.
 */
package de.pelvivex.jme.scrap;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

/** For the tests alone: a MIDI device whose receiver keeps a copy of every message it is sent. */
public class RecordingDevice implements MidiDevice, Receiver {
	/**
	 * The single instance that both RecordingDeviceProvider and the tests use, so messages
	 * delivered through MidiSystem are visible to the test.
	 */
	static final RecordingDevice DEVICE = new RecordingDevice();
	final List<MidiMessage> received = new CopyOnWriteArrayList<>();
	private final Info info = new Info("Test Recorder", "tests", "keeps what it receives", "1") {};
	private boolean open;

	@Override
	public void send(MidiMessage message, long timeStamp) {
		// A clone is stored so that later changes to the sender's message object cannot alter what
		// was recorded.
		received.add((MidiMessage) message.clone());
	}

	@Override
	public Info getDeviceInfo() { return info; }
	@Override
	public void open() { open = true; }
	@Override
	public void close() { open = false; }
	@Override
	public boolean isOpen() { return open; }
	@Override
	public long getMicrosecondPosition() { return -1; }
	/**
	 * Per the MidiDevice contract, -1 means any number of receivers, and 0 transmitters matches
	 * getTransmitter throwing.
	 */
	@Override
	public int getMaxReceivers() { return -1; }
	@Override
	public int getMaxTransmitters() { return 0; }
	@Override
	public Receiver getReceiver() { return this; }
	@Override
	public List<Receiver> getReceivers() { return Collections.singletonList(this); }
	@Override
	public Transmitter getTransmitter() { throw new UnsupportedOperationException(); }
	@Override
	public List<Transmitter> getTransmitters() { return Collections.emptyList(); }
}
