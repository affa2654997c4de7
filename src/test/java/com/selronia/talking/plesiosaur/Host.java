/*
 * Drives the app under Robolectric. start clears the singletons by reflection and launches
 * MainActivity with a microphone that always reports full reads; run advances the main looper;
 * touch, tap, drag and back feed input to the activity. Touch points use design units with y
 * pointing up and are mapped onto the view's real size. field and set reach private fields by name
 * and turn any reflection failure into an AssertionError.
 */
package com.selronia.talking.plesiosaur;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.selronia.talking.plesiosaur.animation.AniStatusManager;
import com.selronia.talking.plesiosaur.main.MainActivity;
import com.selronia.talking.plesiosaur.manager.SceneManager;
import com.selronia.talking.plesiosaur.manager.SoundManager;
import com.selronia.talking.plesiosaur.util.Game;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSoundPool;

/** The host's part in the tests: starts the app as a new process would, runs its clock, touches its view. */
public final class Host {
	public static ActivityController<MainActivity> controller;
	public static MainActivity activity;

	/** Starts MainActivity with the app's singletons fresh, and a quiet microphone. */
	public static MainActivity start() {
		// Ends the previous manager, if any, before its reference is cleared, so the work it
		// started does not carry into the next launch.
		if (field(AniStatusManager.class, null, "manager") != null) {
			AniStatusManager.sharedAniManager().end();
		}
		set(AniStatusManager.class, "manager", null);
		set(SceneManager.class, "manager", null);
		set(SoundManager.class, "_instance", null);
		set(SoundEngine.class, "instance", null);
		Game.IS_SECOND_ENTER_MAINLAYER = false;
		microphone(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
				// The data is left untouched and the full size is reported; the 5 ms sleep paces
				// the reading thread.
				return size;
			}
		});
		// setup takes the activity through create, start and resume, so onCreate has already run
		// the main scene when start returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	public static void microphone(ShadowAudioRecord.AudioRecordSource source) {
		ShadowAudioRecord.setSource(source);
	}

	/** Runs the main looper, and so the engine's frames, for the given time. */
	public static void run(double seconds) {
		// Fractions of a millisecond are dropped: run(0.05) idles for 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The engine's effects, as the device plays them. */
	public static ShadowSoundPool soundPool() {
		return shadowOf((SoundPool) field(SoundEngine.sharedEngine(), "pool"));
	}

	/** The back key, pressed and let go. */
	public static void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	public static CCScene scene() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	/** A touch on the engine's view at a point of the 320x480 design (y up). */
	public static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public static void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	public static void touch(int action, float x, float y) {
		View view = glView();
		// Before layout the view may report a size of 0; the design size is used then, so the
		// mapping is one to one.
		float w = view.getWidth() > 0 ? view.getWidth() : Game.GameWith;
		float h = view.getHeight() > 0 ? view.getHeight() : Game.GameHight;
		long now = SystemClock.uptimeMillis();
		// The y axis is flipped: if Game.GameHight and the view height are both 480, y = 400 lands
		// at screen y 80.
		MotionEvent e = MotionEvent.obtain(now, now, action, x * w / Game.GameWith, (Game.GameHight - y) * h / Game.GameHight, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		// Runs whatever the event posted to the main looper before the next touch is sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View glView() {
		// Expects the content view's first child to be the FrameLayout that MainActivity builds.
		android.view.ViewGroup root = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
		android.view.ViewGroup frame = (android.view.ViewGroup) root.getChildAt(0);
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof CCGLSurfaceView) {
				return frame.getChildAt(i);
			}
		}
		throw new AssertionError("no engine view");
	}

	/** Reads a field that the app keeps to itself (static when target is null). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Class<?> type, Object target, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static <T> T field(Object target, String name) {
		// getDeclaredField searches only the runtime class, so a field declared in a superclass is
		// not found here.
		return field(target.getClass(), target, name);
	}

	public static void set(Class<?> type, String name, Object value) {
		set(type, null, name, value);
	}

	public static void set(Class<?> type, Object target, String name, Object value) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			f.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
