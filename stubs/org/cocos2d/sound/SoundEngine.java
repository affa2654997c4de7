/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Effects on a SoundPool keyed by raw resource id; one looping or one-shot sound on a
 * MediaPlayer. Volumes apply to what plays next.
 */
public class SoundEngine {
	private static SoundEngine instance;

	private final SoundPool pool = new SoundPool.Builder().setMaxStreams(8).build();
	private final HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	private final HashMap<Integer, Integer> streamIds = new HashMap<Integer, Integer>();
	private MediaPlayer player;
	private float effectsVolume = 1, soundVolume = 1;

	public static SoundEngine sharedEngine() {
		if (instance == null)
			instance = new SoundEngine();
		return instance;
	}

	public void preloadEffect(Context context, int resId) {
		if (!soundIds.containsKey(resId))
			soundIds.put(resId, pool.load(context, resId, 1));
	}

	public void playEffect(Context context, int resId) {
		preloadEffect(context, resId);
		streamIds.put(resId, pool.play(soundIds.get(resId), effectsVolume, effectsVolume, 1, 0, 1f));
	}

	public void stopEffect(Context context, int resId) {
		Integer stream = streamIds.remove(resId);
		if (stream != null)
			pool.stop(stream);
	}

	/** MediaPlayer.create may give null (as under Robolectric); then nothing plays. */
	public void playSound(Context context, int resId, boolean loop) {
		if (player != null)
			player.release();
		player = MediaPlayer.create(context, resId);
		if (player == null)
			return;
		player.setLooping(loop);
		player.setVolume(soundVolume, soundVolume);
		player.start();
	}

	public void pauseSound() {
		if (player != null && player.isPlaying())
			player.pause();
	}

	public void resumeSound() {
		if (player != null && !player.isPlaying())
			player.start();
	}

	public void setEffectsVolume(Float v) {
		effectsVolume = v;
	}

	public void setSoundVolume(Float v) {
		soundVolume = v;
	}
}
