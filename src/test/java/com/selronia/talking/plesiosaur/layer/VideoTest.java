/*
 * These tests cover recording a video from start to finish. The first tap on the video button
 * records microphone chunks and frame names into the shared AniStatusManager and its
 * RecordAndPlay. A second tap, or 15 s, stops recording and shows the video layer, whose buttons
 * play, save, share or close. Private fields are read and replaced through Host.field and
 * Host.set, and the microphone and AudioTrack are replaced so that what is read and written can be
 * counted. Work on other threads is awaited by polling with sleep, capped at 500 tries.
 */
package com.selronia.talking.plesiosaur.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.Uri;

import com.dalvedor.RecordAndPlay;
import com.selronia.talking.plesiosaur.Host;
import com.selronia.talking.plesiosaur.animation.AniCCNode;
import com.selronia.talking.plesiosaur.animation.AniStatusManager;
import com.selronia.talking.plesiosaur.manager.LocalDataManager;
import com.selronia.talking.plesiosaur.util.Game;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	/** A second tap stops recording and opens the video layer; loud chunks are kept, quiet ones saved as silence. */
	@Test
	public void secondTapStopsRecordingAndOpensVideoLayer() {
		Host.start();
		final AtomicInteger reads = new AtomicInteger();
		// Odd reads fill the chunk with 1000 and even reads with 3000, and each read sleeps 5 ms.
		// The test then expects the 3000 chunks kept, the 1000 chunks stored as 0, and no 1000
		// left.
		Host.microphone(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int off, int size, boolean blocking) {
				Arrays.fill(data, off, off + size, (short) (reads.incrementAndGet() % 2 == 0 ? 3000 : 1000));
				sleep(5);
				return size;
			}
		});
		AniStatusManager ani = AniStatusManager.sharedAniManager();
		Host.tap(33, 378);
		assertEquals("video_02.png", videoButton().displayedFrame().name);
		assertTrue(ani.mRap.isCanToSave());
		Host.run(1);
		// Recording runs on its own thread, so the test waits in real time, up to 5 s, until at
		// least ten chunks are read; this guarantees both loud and quiet chunks exist.
		for (int i = 0; i < 500 && reads.get() < 10; i++)
			sleep(10);
		Host.tap(33, 378);
		assertEquals("video_01.png", videoButton().displayedFrame().name);
		assertFalse(ani.mRap.isCanToSave());
		assertVideoLayerShown(true);
		List<String> frames = Host.field(ani, "vedioList");
		assertTrue(frames.size() >= 10 && frames.get(0).startsWith("prologue/Prologue_"));
		// The chunks are copied into a new list before the loop, so the loop reads a fixed
		// snapshot.
		List<short[]> chunks = new ArrayList<>(Host.<List<short[]>>field(RecordAndPlay.class, ani.mRap, "arrayPCMDataToSave"));
		boolean loud = false, quiet = false;
		for (short[] c : chunks) {
			loud |= c[0] == 3000;
			quiet |= c[0] == 0;
			assertTrue(c[0] != 1000);
		}
		assertTrue(loud && quiet);
	}

	@Test
	public void fifteenSecondsOfRecordingStopByThemselves() {
		Host.start();
		Host.tap(33, 378);
		// 14.5 s is under the 15 s limit and 15.5 s is over it, so the video layer must appear
		// between the two runs and not before.
		Host.run(14.5);
		assertVideoLayerShown(false);
		Host.run(1);
		assertVideoLayerShown(true);
		assertEquals("video_01.png", videoButton().displayedFrame().name);
		assertFalse(AniStatusManager.sharedAniManager().mRap.isCanToSave());
	}

	/** Play shows the recorded frames in order and writes the recorded sound, then the video layer comes back. */
	@Test
	public void playReplaysFramesAndSoundThenShowsVideoLayer() {
		Host.start();
		AniStatusManager ani = AniStatusManager.sharedAniManager();
		record(1);
		final AtomicInteger written = new AtomicInteger();
		// The AudioTrack is swapped for one whose write only counts samples, so the played sound
		// can be compared with PCMSize without real output.
		Host.set(RecordAndPlay.class, ani.mRap, "audioTrack", new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 22050, AudioTrack.MODE_STREAM) {
			@Override
			public int write(short[] data, int off, int size) {
				written.addAndGet(size);
				return size;
			}
		});
		List<String> frames = Host.field(ani, "vedioList");
		AniCCNode node = Host.field(Host.field(Host.scene(), "mainLayer"), "aniNode");
		// The list starts with the frame shown before play; each change seen while polling at
		// 0.016 s steps is appended once.
		List<String> shown = new ArrayList<>(Arrays.asList(Host.<String>field(node, "texturepath")));
		Host.tap(160, 360);
		assertFalse(isVideoLayerShown());
		for (int i = 0; i < 500 && !isVideoLayerShown(); i++) {
			Host.run(0.016);
			String t = Host.field(node, "texturepath");
			if (!shown.get(shown.size() - 1).equals(t))
				shown.add(t);
		}
		assertVideoLayerShown(true);
		// The first entry (before play) and the last (the frame left after play) are dropped, and
		// what remains must equal the recorded list in order.
		assertEquals(frames, shown.subList(1, shown.size() - 1));
		int samples = Host.field(RecordAndPlay.class, ani.mRap, "PCMSize");
		assertTrue(samples > 0);
		// Sound is written on another thread, so the test waits in real time, up to 5 s, for the
		// written count to reach the recorded size.
		for (int i = 0; i < 500 && written.get() < samples; i++)
			sleep(10);
		assertEquals(samples, written.get());
	}

	/** A recording of no frames (two taps within one animation step) plays as nothing: the video layer comes back. */
	@Test
	public void playOfNoFramesShowsVideoLayerAgain() {
		Host.start();
		// record(0) taps twice with no time run between, so no animation step passes and no frame
		// is recorded.
		record(0);
		assertTrue(Host.<List<String>>field(AniStatusManager.sharedAniManager(), "vedioList").isEmpty());
		Host.tap(160, 360);
		assertFalse(isVideoLayerShown());
		Host.run(0.2);
		assertVideoLayerShown(true);
	}

	/** A microphone that does not start up: the video still records its frames and plays them, with no sound. */
	@Test
	@Config(shadows = NoMicrophone.class)
	public void withoutMicrophoneVideoRecordsAndPlays() {
		Host.start();
		RecordAndPlay rap = AniStatusManager.sharedAniManager().mRap;
		record(1);
		assertVideoLayerShown(true);
		Host.tap(160, 360);
		for (int i = 0; i < 500 && !isVideoLayerShown(); i++)
			Host.run(0.016);
		assertVideoLayerShown(true);
		// The test waits for canplayVedio to turn false, which shows that playback without sound
		// still comes to an end.
		for (int i = 0; i < 500 && Host.<Boolean>field(RecordAndPlay.class, rap, "canplayVedio"); i++)
			sleep(10);
		assertFalse(Host.<Boolean>field(RecordAndPlay.class, rap, "canplayVedio"));
	}

	/** The device's microphone, which fails to initialise. */
	@Implements(AudioRecord.class)
	public static class NoMicrophone {
		/**
		 * Only two AudioRecord methods are replaced: the buffer size, so construction goes ahead,
		 * and the state, which reports that the device did not start.
		 */
		@Implementation
		protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
			return 22050;
		}

		@Implementation
		protected int getState() {
			return AudioRecord.STATE_UNINITIALIZED;
		}
	}

	/** A frame file that cannot be opened ends the save: no crash, no video and no count. */
	@Test
	public void saveThatCannotWriteAFrameMakesNoVideo() {
		start();
		record(1);
		// A directory is made under the name of the first frame file, so opening that name as a
		// file for writing fails.
		File blocked = new File(Game.externalStorag + "vedioaction000.jpg");
		assertTrue(blocked.mkdirs());
		Host.tap(160, 216);
		assertFalse(video(1).exists());
		assertEquals(0, LocalDataManager.getInstance().readSetting("vediocount", 0));
		// The directory is removed so the blocked name cannot affect later tests that use the same
		// folder.
		assertTrue(blocked.delete());
	}

	/** Save writes a real MP4 numbered by the count, deletes its JPEGs and WAV, and toasts; next recording gets 2. */
	@Test
	public void saveWritesNumberedMp4AndToasts() throws Exception {
		start();
		for (int n = 1; n <= 2; n++) {
			record(1);
			Host.tap(160, 216);
			assertMp4(video(n));
			assertEquals(n, LocalDataManager.getInstance().readSetting("vediocount", 0));
			assertEquals("video saved:" + Game.externalStorag, ShadowToast.getTextOfLatestToast());
			assertEquals(n, ShadowToast.shownToastCount());
			// After a save, no frame JPEG or sound WAV may remain in the folder.
			for (String f : new File(Game.externalStorag).list())
				assertFalse(f, f.endsWith(".jpg") || f.endsWith(".wav"));
			// Close returns to the main screen so the next pass can record again and expect the
			// next number.
			Host.tap(160, 144);
		}
	}

	/** Share saves first and sends the file; a later save press only toasts. */
	@Test
	public void shareSavesThenSendsMp4AndSaveOnlyToasts() throws Exception {
		start();
		record(1);
		Host.tap(160, 288);
		assertMp4(video(1));
		Intent sent = shadowOf(Host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// The sent stream is the saved MP4's file URI, which shows that share saved the file
		// first.
		assertEquals(Uri.fromFile(video(1)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		Host.tap(160, 216);
		assertEquals("video saved:" + Game.externalStorag, ShadowToast.getTextOfLatestToast());
		assertEquals(1, LocalDataManager.getInstance().readSetting("vediocount", 0));
		// The later save press only toasts: the count stays 1 and no second file is made.
		assertFalse(video(2).exists());
	}

	@Test
	public void closeReturnsToIdleWithButtons() {
		Host.start();
		record(1);
		Host.tap(160, 144);
		assertVideoLayerShown(false);
		AniStatusManager ani = AniStatusManager.sharedAniManager();
		assertEquals("idle1/Idle1_", ani.getAniName());
		assertTrue(ani.mRap.isCanRecording());
		Host.run(0.5);
		// A step above 1 after 0.5 s shows that the idle animation is advancing, not frozen on its
		// first frame.
		assertTrue(ani.getCurrentStep() > 1);
		Host.tap(287, 162);
		assertEquals("action3/Action3_", ani.getAniName());
	}

	/** Starts the app with no files left in its video folder by earlier tests. */
	private static void start() {
		Host.start();
		File[] old = new File(Game.externalStorag).listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
	}

	private static void record(double seconds) {
		Host.tap(33, 378);
		Host.run(seconds);
		Host.tap(33, 378);
	}

	private static CCSprite videoButton() {
		return Host.field(Host.field(Host.scene(), "controlLayer"), "vedioSprite");
	}

	private static boolean isVideoLayerShown() {
		GameVedioLayer layer = Host.field(Host.scene(), "vedioLayer");
		// The layer counts as shown only when it is visible and both it and its menu take touches;
		// if any one of these is off, it counts as hidden.
		return layer.getVisible() && layer.isTouchEnabled() && layer.menu.isTouchEnabled();
	}

	private static void assertVideoLayerShown(boolean shown) {
		GameControlLayer control = Host.field(Host.scene(), "controlLayer");
		assertEquals(shown, isVideoLayerShown());
		// The control layer must be the reverse, hidden and untouchable exactly while the video
		// layer shows, so both layers are checked as a pair.
		assertEquals(shown, !control.getVisible() && !control.isTouchEnabled());
	}

	private static File video(int n) {
		return new File(Game.externalStorag + "TalkingPlesiosaurVedio" + n + ".mp4");
	}

	private static void assertMp4(File f) throws Exception {
		byte[] b = Files.readAllBytes(f.toPath());
		assertTrue(b.length > 1000);
		// MP4 files carry the box type "ftyp" at bytes 4 to 7; the minimum of more than 1000 bytes
		// rules out a file that holds only a header.
		assertEquals("ftyp", new String(b, 4, 4, "US-ASCII"));
	}

	/**
	 * An interruption is ignored, since every polling loop that calls this method has its own cap.
	 */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
