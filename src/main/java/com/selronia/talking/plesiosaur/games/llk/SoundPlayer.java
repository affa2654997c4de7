/*
 * Loads the game's sound effects into one SoundPool at construction and plays them by the sample
 * ids kept in public static fields. Because construction writes those statics, each new instance
 * replaces the ids left by the one before. play and stop act on this instance's pool, and release
 * ends it.
 */
package com.selronia.talking.plesiosaur.games.llk;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.selronia.talking.plesiosaur.R;

/**
 * 
 * 
 * 
 * 声音播放器 被整个游戏使用的声音播类
 */
public class SoundPlayer {

	/**
	 * Made with a maximum of one stream, so only one effect sounds at a time.
	 */
	private SoundPool soundPool;

	// 加载音频文件

	// 游戏结束声音
	public static int gameover;
	// 胜利声音
	public static int win;
	// 点击声音
	public static int choose;
	// 消失声音
	public static int dispear;
	
	public static int dispear1;
	public static int dispear2;
	public static int dispear3;
	public static int dispear4;
	public static int dispear5;
	public static int dispear6;
	public static int dispear7;
	public static int dispear8;
	public static int dispear9;
	public static int dispear10;

	public static int loop;

	/**
	 * Stream id from the last play of the sound equal to loop; stop() ends that stream.
	 */
	private int loopStreamId;

	public SoundPlayer(Context context) {
		// 初始化声音池
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		load(context);
	}

	// 加载音频文件到声音池
	private void load(Context context) {

		// load returns the sample id at once and decodes in the background, so a play right after
		// construction may be silent.
		gameover = soundPool.load(context, R.raw.lose, 1); // 游戏结束
		// 加载胜利声音
		win = soundPool.load(context, R.raw.win, 1); // 胜利

		choose = soundPool.load(context, R.raw.choose, 1); //点击声音
		
		dispear = soundPool.load(context, R.raw.disappear, 1);
		
		dispear1 = soundPool.load(context, R.raw.disappear1, 1);
		dispear2 = soundPool.load(context, R.raw.disappear2, 1);
		dispear3 = soundPool.load(context, R.raw.disappear3, 1);
		dispear4 = soundPool.load(context, R.raw.disappear4, 1);
		dispear5 = soundPool.load(context, R.raw.disappear5, 1);
		dispear6 = soundPool.load(context, R.raw.disappear6, 1);
		dispear7 = soundPool.load(context, R.raw.disappear7, 1);
		dispear8 = soundPool.load(context, R.raw.disappear8, 1);
		dispear9 = soundPool.load(context, R.raw.disappear9, 1);
		dispear10 = soundPool.load(context, R.raw.disappear10, 1);		
	}

	// 播放声音
	public void play(int soundID) {

		// loop is not assigned in this class, so it holds 0 until something sets it. Only a
		// matching sound keeps its stream id, and the previous stream is stopped first so two
		// copies do not overlap.
		if (soundID == loop) {
			soundPool.stop(loopStreamId);
			loopStreamId = soundPool.play(soundID, 1, 1, 1, 0, 1);
		} else {
			// Arguments: full left and right volume, priority 1, loop count 0 (play once), normal
			// rate.
			soundPool.play(soundID, 1, 1, 1, 0, 1);
		}

	}

	// 停止播放
	public void stop() {
		// 停止循环播放的声音
		soundPool.stop(loopStreamId);
	}

	// Frees the pool and its loaded sounds; the player is not used after this.
	public void release() {
		soundPool.release();
	}

}
