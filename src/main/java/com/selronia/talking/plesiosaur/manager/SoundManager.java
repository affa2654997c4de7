/*
 * Maps the game's sound ids to raw audio resources and plays them through the cocos2d SoundEngine
 * singleton. The private constructor, run on the first sharedSoundManager call, fills the static
 * sourceSound table. Every play and stop call looks an id up there and treats a result of 0, which
 * SparseIntArray returns for an absent key, as no sound. preload sets both volumes to full and
 * loads every mapped resource as an effect ahead of playback. playSound goes through the engine's
 * sound channel with optional looping, while playEffect and stopEffect use its effect channel.
 */
package com.selronia.talking.plesiosaur.manager;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;

import com.selronia.talking.plesiosaur.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SoundManager {
	/**
	 * Ids are table keys, not array indexes: 8, 11, 16 and 30 have no entry, so passing one logs
	 * "sound source null" and plays nothing.
	 */
	public static final int Sound_action1 = 0;
	public static final int Sound_action1_2 = 1;
	public static final int Sound_action1_3 = 2;
	public static final int Sound_action1_4 = 3;
	public static final int Sound_action1_5 = 4;
	public static final int Sound_action2 = 5;
	public static final int Sound_action2_2 = 6;
	public static final int Sound_action2_3 = 7;
	public static final int Sound_action3 = 17;
	public static final int Sound_action3_2 = 18;
	public static final int Sound_action3_3 = 19;
	public static final int Sound_action3_4 = 20;
	public static final int Sound_action3_5 = 21;
	public static final int Sound_action3_6 = 22;
	public static final int Sound_action4 = 23;
	public static final int Sound_action4_2 = 24;
	public static final int Sound_action4_3 = 25;
	public static final int Sound_action4_4 = 26;
	public static final int Sound_action4_5 = 27;
	public static final int Sound_action4_6 = 28;
	public static final int Sound_action4_7 = 29;
	public static final int Sound_action5 = 31;
	public static final int Sound_action5_2 = 32;
	public static final int Sound_action5_3 = 33;
	public static final int Sound_action5_4 = 34;
	public static final int Sound_action5_5 = 35;
	public static final int Sound_touchbelly_2 = 36;
	public static final int Sound_touchbelly_3 = 37;
	public static final int Sound_touchfeet2_2 = 38;
	public static final int Sound_touchfeet2_3 = 39;
	public static final int Sound_touchhead_2 = 40;
	public static final int Sound_idle1 = 41;
	public static final int Sound_idle1_2 = 42;
	public static final int Sound_idle2 = 43;
	public static final int Sound_idle2_2 = 44;
	public static final int Sound_idle2_3 = 45;
	public static final int Sound_idle3 = 46;
	public static final int Sound_idle3_2 = 47;
	public static final int Sound_idle3_3 = 48;
	public static final int Sound_prologue = 9;
	public static final int Sound_touchbelly = 10;
	public static final int Sound_touchfeet2 = 12;
	public static final int Sound_touchhead = 13;
	public static final int Sound_turnleft = 14;
	public static final int Sound_turnright = 15;

	/**
	 * Static but created by the constructor, so it stays null until sharedSoundManager has been
	 * called once.
	 */
	public static SparseIntArray sourceSound;
	private static SoundManager _instance;

	public static SoundManager sharedSoundManager() {
		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	private SoundManager() {
		// A new id constant must get a put here; otherwise lookups return 0 and playback is
		// skipped.
		sourceSound = new SparseIntArray();
		sourceSound.put(Sound_action1, R.raw.action1_1);
		sourceSound.put(Sound_action1_2, R.raw.action1_62);
		sourceSound.put(Sound_action1_3, R.raw.action1_92);
		sourceSound.put(Sound_action1_4, R.raw.action1_161);
		sourceSound.put(Sound_action1_5, R.raw.action1_205);

		sourceSound.put(Sound_action2, R.raw.action2_15);
		sourceSound.put(Sound_action2_2, R.raw.action2_54);
		sourceSound.put(Sound_action2_3, R.raw.action2_75);
 
		sourceSound.put(Sound_action3, R.raw.action3_7);
		sourceSound.put(Sound_action3_2, R.raw.action3_20);
		sourceSound.put(Sound_action3_3, R.raw.action3_38);
		sourceSound.put(Sound_action3_4, R.raw.action3_44);
		// Sound_action3_5 maps to the same resource as Sound_action3_4, so both ids play the same
		// audio; likewise Sound_action4_5 and Sound_action4_4 below.
		sourceSound.put(Sound_action3_5, R.raw.action3_44);
		sourceSound.put(Sound_action3_6, R.raw.action3_84);

		sourceSound.put(Sound_action4, R.raw.action4_12);
		sourceSound.put(Sound_action4_2, R.raw.action4_33);
		sourceSound.put(Sound_action4_3, R.raw.action4_45);
		sourceSound.put(Sound_action4_4, R.raw.action4_59);
		sourceSound.put(Sound_action4_5, R.raw.action4_59);
		sourceSound.put(Sound_action4_6, R.raw.action4_92);
		sourceSound.put(Sound_action4_7, R.raw.action4_143);

		sourceSound.put(Sound_action5, R.raw.action5_13);
		sourceSound.put(Sound_action5_2, R.raw.action5_31);
		sourceSound.put(Sound_action5_3, R.raw.action5_54);
		sourceSound.put(Sound_action5_4, R.raw.action5_77);
		sourceSound.put(Sound_action5_5, R.raw.action5_128);

		sourceSound.put(Sound_prologue, R.raw.prologue);
		sourceSound.put(Sound_touchbelly, R.raw.belly_0);
		sourceSound.put(Sound_touchbelly_2, R.raw.belly_18);
		sourceSound.put(Sound_touchbelly_3, R.raw.belly_36);

		sourceSound.put(Sound_touchfeet2, R.raw.feet2_0);
		sourceSound.put(Sound_touchfeet2_2, R.raw.feet2_26);
		sourceSound.put(Sound_touchfeet2_3, R.raw.feet2_52);

		sourceSound.put(Sound_touchhead, R.raw.head_0);
		sourceSound.put(Sound_touchhead_2, R.raw.head_54);

		sourceSound.put(Sound_turnleft, R.raw.turnl);
		sourceSound.put(Sound_turnright, R.raw.turnr);

		sourceSound.put(Sound_idle1, R.raw.idle1_0);
		sourceSound.put(Sound_idle1_2, R.raw.idle1_27);

		sourceSound.put(Sound_idle2, R.raw.idle2_0);
		sourceSound.put(Sound_idle2_2, R.raw.idle2_24);
		sourceSound.put(Sound_idle2_3, R.raw.idle2_53);

		sourceSound.put(Sound_idle3, R.raw.idle3_0);
		sourceSound.put(Sound_idle3_2, R.raw.idle3_38);
		sourceSound.put(Sound_idle3_3, R.raw.idle3_80);
	}

	public void preload(Context context) {

		initVolume();
		// SparseIntArray keeps its keys sorted, so valueAt walks the resources in ascending id
		// order, from Sound_action1 (0) to Sound_idle3_3 (48).
		for (int i = 0; i < sourceSound.size(); i++) {
			SoundEngine.sharedEngine().preloadEffect(context,
					sourceSound.valueAt(i));
		}
	}

	/**
	 * Sets both the engine's sound (music) volume and its effects volume to 1.0, the full level.
	 */
	private void initVolume() {
		SoundEngine se = SoundEngine.sharedEngine();

		float backgroundVolume = 1.0f;
		se.setSoundVolume(backgroundVolume);
		float effectVolume = 1.0f;
		se.setEffectsVolume(effectVolume);
	}

	/**
	 * Changes the engine's effects volume; setMusicVolume below changes its sound volume instead.
	 */
	public void setSoundVolume(Float v) {
		SoundEngine se = SoundEngine.sharedEngine();
		se.setEffectsVolume(v);
	}

	public void setMusicVolume(Float v) {
		SoundEngine se = SoundEngine.sharedEngine();
		se.setSoundVolume(v);
	}

	public void playSound(int soundID, boolean isLoop) {
		SoundEngine se = SoundEngine.sharedEngine();
		// Looks the id up on each call; for example, playSound(8, false) finds no entry, gets 0
		// and only logs an error.
		if (sourceSound.get(soundID) > 0) {
			se.playSound(CCDirector.sharedDirector().getActivity(),
					sourceSound.get(soundID), isLoop);
		} else
			Log.e("game", "sound source null");
	}

	public void pauseSound() {
		SoundEngine se = SoundEngine.sharedEngine();
		se.pauseSound();
	}

	public void resumeSound() {
		SoundEngine se = SoundEngine.sharedEngine();
		se.resumeSound();
	}

	public void playEffect(int soundID) {
		// Exceptions from the engine are logged and swallowed, so a failed effect does not
		// propagate to the caller.
		try {

			if (sourceSound.get(soundID) > 0) {
				Log.e("开始播放", "**********" + soundID);
				SoundEngine.sharedEngine().playEffect(
						CCDirector.sharedDirector().getActivity(),
						sourceSound.get(soundID));
			} else
				Log.e("playgame", "sound source null");
		} catch (Exception ex) {
			Log.e("game", ex.toString());
		}
	}

	/**
	 * Stops by the same resource lookup as playEffect, so an id must be registered for its effect
	 * to be stopped.
	 */
	public void stopEffect(int soundID) {
		try {
			if (sourceSound.get(soundID) > 0) {
				Log.e("停止播放", "**********" + soundID);
				SoundEngine.sharedEngine().stopEffect(
						CCDirector.sharedDirector().getActivity(),
						sourceSound.get(soundID));
			} else
				Log.e("stopgame", "sound source null");
		} catch (Exception ex) {
			Log.e("game", ex.toString());
		}
	}
}
