/*
 * Holds shared static values: the 480×800 layout size, the 320×480 game size, font sizes, the
 * video name and length limit, and mutable scale factors that start at 1.
 */
package com.selronia.talking.plesiosaur.util;

import com.selronia.talking.plesiosaur.main.MainActivity;

public class Game {	
	public static final float GameFirstHight = 800;
	public static final float GameFirstWith = 480;
	public final static float GameHight = 480;
	public final static float GameWith = 320;
	
	public final static String VedioName = "TalkingPlesiosaurVedio";
	public final static int GameBigFont = 24;
	public final static int GameSmallFont = 12;
 	public final static float maxVedioTime = 15f;
	
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	
	/**
	 * Set when the class loads: the external storage path followed by the app directory from
	 * MyAppDir.
	 */
	public static final String externalStorag = MyAppDir.getAppDir();	
	
	/**
	 * A store details URI built from the package that contains MainActivity.
	 */
	public final static String emailbody = "market://details?id=" + MainActivity.class.getPackage().getName();
	
	public final static String ACTION_AD_CONTROL = "com.timel.game.huskytalking.ads";
	public final static String ACTION_POPAD_CONTROL = "com.timel.game.huskytalking.popads";
	
	public static boolean IS_SECOND_ENTER_MAINLAYER = false;
}
