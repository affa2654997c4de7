package com.dalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import com.selronia.talking.plesiosaur.Host;
import com.selronia.talking.plesiosaur.animation.AniStatusManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TalkBackTest.Speaker.class)
public class TalkBackTest {
	/** The device's speaker: keeps the short[] writes and the animation shown while each is played. */
	@Implements(AudioTrack.class)
	public static class Speaker extends ShadowAudioTrack {
		static final List<short[]> played = new ArrayList<short[]>();
		static final List<String> shownWhilePlaying = new ArrayList<String>();

		@Implementation
		protected int write(short[] data, int off, int size) {
			synchronized (played) {
				played.add(Arrays.copyOfRange(data, off, off + size));
				shownWhilePlaying.add(AniStatusManager.sharedAniManager().getAniName());
			}
			return size;
		}
	}

	/** Peak of the sine the microphone hears (period 40 samples); 0 is silence. */
	static volatile int peak;
	static volatile int reads;
	/** The next read fails, as a recorder's read that returns 0. */
	static volatile boolean failNext;

	@Before
	public void startWithMicrophone() {
		Speaker.played.clear();
		Speaker.shownWhilePlaying.clear();
		peak = 0;
		failNext = false;
		Host.start();
		Host.microphone(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buf, int off, int size, boolean blocking) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
				if (failNext) {
					failNext = false;
					return 0;
				}
				int p = peak;
				for (int i = 0; i < size; i++) {
					buf[off + i] = (short) Math.round(p * Math.sin(i * Math.PI / 20));
				}
				reads++;
				return size;
			}
		});
		Host.run(7.5);
	}

	/** Stops the listening thread, so it does not outlive the test with a half-heard utterance. */
	@After
	public void stopListening() {
		AniStatusManager.sharedAniManager().end();
	}

	/** Speech, then quiet: listen, speak with the voice raised on the speaker, speak-end, idle and listening again. */
	@Test
	public void talksBackWithRaisedVoice() {
		AniStatusManager ani = AniStatusManager.sharedAniManager();
		peak = 8000;
		await("listen/Listen_");
		peak = 0;
		await("speakend/speakend_");
		short[] out = Speaker.played.get(0);
		assertEquals("speak/Speak_", Speaker.shownWhilePlaying.get(0));
		int max = 0;
		for (short s : out) {
			max = Math.max(max, s);
		}
		assertTrue("silence: " + max, max > 6000);
		// the input crosses zero every 20 samples; the voice comes out about 1.74 times as high
		int crossings = crossings(out);
		assertTrue("raised pitch: " + crossings, crossings > out.length * 3 / 40 && crossings < out.length * 4 / 40);
		await("idle[123]/Idle[123]_");
		assertTrue(ani.mRap.isRunning() && ani.mRap.isCanRecording());
		peak = 8000;
		await("listen/Listen_");
	}

	/** Chunks whose peak is 4000, the threshold, never start listening nor play anything. */
	@Test
	public void quietChunksNeverStartListening() {
		peak = 4000;
		reads = 0;
		for (int i = 0; reads < 40 && i < 500; i++) {
			step();
		}
		assertTrue(reads >= 40);
		String name = AniStatusManager.sharedAniManager().getAniName();
		assertTrue(name, name.startsWith("idle"));
		assertTrue(Speaker.played.isEmpty());
	}

	/** A failed read ends the listening thread; the next idle animation starts listening again. */
	@Test
	public void failedReadEndsListeningUntilTheNextIdle() {
		AniStatusManager ani = AniStatusManager.sharedAniManager();
		failNext = true;
		for (int i = 0; failNext && i < 500; i++) {
			step();
		}
		await("(?!" + ani.getAniName() + ").*");
		peak = 8000;
		await("listen/Listen_");
	}

	private static int crossings(short[] s) {
		int n = 0;
		for (int i = 1; i < s.length; i++) {
			if ((s[i - 1] < 0) != (s[i] < 0)) {
				n++;
			}
		}
		return n;
	}

	/** Runs the clock until the animation name matches, for up to 500 steps (at least 5 s of real time). */
	private static void await(String regex) {
		for (int i = 0; !AniStatusManager.sharedAniManager().getAniName().matches(regex); i++) {
			assertTrue("waiting for " + regex + ", shown " + AniStatusManager.sharedAniManager().getAniName(), i < 500);
			step();
		}
	}

	/** 50 ms of the app's clock, and 10 ms of real time for the recording thread (the clocks of the test are the app's). */
	private static void step() {
		Host.run(0.05);
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
		}
	}
}
