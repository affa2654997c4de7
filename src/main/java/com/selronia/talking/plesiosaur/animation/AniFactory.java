/*
 * Maps an animation id to a newly built AniDataHelper holding its asset prefix, frame count, sound
 * frames, indexId, filterId and end behaviour. It also maps an idle choice to one of the three
 * idle animations. Each call builds a fresh helper and a fresh sound array, so no two results from
 * here share one. The ids run 1 to 18 and only choose a switch case, and the stored aniId repeats
 * the constant.
 */
package com.selronia.talking.plesiosaur.animation;

import com.selronia.talking.plesiosaur.animation.AniDataHelper.AniStatus;

public class AniFactory {
	/**
	 * Action5 is 17 even though it is listed apart from the other actions; an id outside 1 to 18
	 * falls to the default case.
	 */
	public static final int Ani_Prologue = 1;
	public static final int Ani_Action1 = 2;
	public static final int Ani_Action2 = 3;
	public static final int Ani_Action3 = 4;
	public static final int Ani_Action4 = 5;
	public static final int Ani_Idle1 = 6;
	public static final int Ani_Idle2 = 7;
	public static final int Ani_Idle3 = 8;
	public static final int Ani_Belly = 9;
	public static final int Ani_Feet1 = 10;
	public static final int Ani_Feet2 = 11;
	public static final int Ani_Head = 12;
	public static final int Ani_Listen = 13;
	public static final int Ani_Speak = 14;
	public static final int Ani_Turnl = 15;
	public static final int Ani_Turnr = 16;
	public static final int Ani_Action5 = 17;
	public static final int Ani_SpeakEnd = 18;
	
	/**
	 * Each prefix is a folder plus a file stem ending in an underscore, stored as AniName.
	 */
	public static final String Aniname_Prologue = "prologue/Prologue_";
	public static final String Aniname_Action1 = "action1/Action1_";
	public static final String Aniname_Action2 = "action2/Action2_";
	public static final String Aniname_Action3 = "action3/Action3_";
	public static final String Aniname_Action4 = "action4/Action4_";
	public static final String Aniname_Action5 = "action5/Action5_";
	public static final String Aniname_Idle1 = "idle1/Idle1_";
	public static final String Aniname_Idle2 = "idle2/Idle2_";
	public static final String Aniname_Idle3 = "idle3/Idle3_";
	public static final String Aniname_Belly = "belly/TouchBelly_";
	public static final String Aniname_Feet1 = "feet/TouchFeet1_";
	public static final String Aniname_Feet2 = "feet2/TouchFeet2_";
	public static final String Aniname_Head = "head/TouchHead_";
	public static final String Aniname_Listen = "listen/Listen_";
	public static final String Aniname_Speak = "speak/Speak_";
	public static final String Aniname_Turnl = "turnl/TurnLeft_";
	public static final String Aniname_Turnr = "turnr/TurnRight_";
	public static final String Aniname_SpeakEnd = "speakend/speakend_";

	/**
	 * Matches the three idle cases 0 to 2 in AniXianZhi.
	 */
	public static final int IdleCount = 3;
	public static AniDataHelper AniDataFactory(int aniindex){
		AniDataHelper aniDataHelper;
		// Eight slots, but no case fills more than seven (Action4), so every array ends in at
		// least one 0; unset slots stay 0.
		int[] SoundStep = new int[8];
		// In every case the sound frames are ascending and below the frame count; for example,
		// Action1's last, 205, against 310 frames.
		switch (aniindex) {
		
		case Ani_Prologue:
			/**
			 * 序幕
			 */
			SoundStep[0] = 1;
			aniDataHelper = new AniDataHelper(Ani_Prologue, Aniname_Prologue,90, SoundStep, 16, 8,AniStatus.normal);
			break;
		case Ani_Action1:
			// Action1 is the longest animation, at 310 frames with five sound frames.
			SoundStep[0] = 1;
			SoundStep[1] = 62;
			SoundStep[2] = 92;
			SoundStep[3] = 161;
			SoundStep[4] = 205;
			// indexId is 8 for actions, touches and turns, 1 for idles, 2 for listen, 4 for speak
			// and speak end, and 16 for the prologue; filterId is 0 except the prologue's 8.
			aniDataHelper = new AniDataHelper(Ani_Action1, Aniname_Action1,310, SoundStep, 8,0,AniStatus.normal);
			break;
		case Ani_Action2:
			SoundStep[0] = 15;
			SoundStep[1] = 54;
			SoundStep[2] = 108;
			aniDataHelper = new AniDataHelper(Ani_Action2, Aniname_Action2,160, SoundStep, 8,0,AniStatus.normal);
			break;
		case Ani_Action3:
			SoundStep[0] = 7;
			SoundStep[1] = 20;
			SoundStep[2] = 38;
			SoundStep[3] = 44;
			SoundStep[4] = 64;
			SoundStep[5] = 84;
			aniDataHelper = new AniDataHelper(Ani_Action3, Aniname_Action3,125, SoundStep, 8,0,AniStatus.normal);
			break;
		case Ani_Action4:
			SoundStep[0] = 12;
			SoundStep[1] = 33;
			SoundStep[2] = 45;
			SoundStep[3] = 59;
			SoundStep[4] = 77;
			SoundStep[5] = 92;
			SoundStep[6] = 143;
			aniDataHelper = new AniDataHelper(Ani_Action4, Aniname_Action4,160, SoundStep, 8,0,AniStatus.normal);
			break;
		case Ani_Action5:
			SoundStep[0] = 13;
			SoundStep[1] = 31;
			SoundStep[2] = 54;
			SoundStep[3] = 77;
			SoundStep[4] = 128;
			aniDataHelper = new AniDataHelper(Ani_Action5, Aniname_Action5,200, SoundStep, 8,0,AniStatus.normal);
		break;
		case Ani_Idle1:
			SoundStep[0] = 1;
			SoundStep[1] = 27;
			aniDataHelper = new AniDataHelper(Ani_Idle1, Aniname_Idle1,51, SoundStep, 1,0,AniStatus.normal);
			break;
		case Ani_Idle2:
			SoundStep[0] = 1;
			SoundStep[1] = 24;
			SoundStep[2] = 53;
			aniDataHelper = new AniDataHelper(Ani_Idle2, Aniname_Idle2,76, SoundStep, 1,0,AniStatus.normal);
			break;
		case Ani_Idle3:
			SoundStep[0] = 1;
			SoundStep[1] = 38;
			SoundStep[2] = 80;
			aniDataHelper = new AniDataHelper(Ani_Idle3, Aniname_Idle3,117, SoundStep, 1,0,AniStatus.normal);
			break;
		case Ani_Belly:
			/**
			 * 摸肚皮
			 */
			SoundStep[0] = 1;
			SoundStep[1] = 18;
			SoundStep[2] = 36;
			aniDataHelper = new AniDataHelper(Ani_Belly, Aniname_Belly,63, SoundStep, 8,0,AniStatus.normal);
			break;
		case Ani_Feet1:
			/**
			 * 摸脚01
			 */
			SoundStep[0] = 1;
			SoundStep[1] = 26;
			SoundStep[2] = 52;
			aniDataHelper = new AniDataHelper(Ani_Feet1, Aniname_Feet1,75, SoundStep, 8,0,AniStatus.normal);
			break;
		case Ani_Feet2:
			/**
			 * 摸脚02
			 */
			SoundStep[0] = 1;
			SoundStep[1] = 26;
			SoundStep[2] = 52;
			aniDataHelper = new AniDataHelper(Ani_Feet2, Aniname_Feet2,70, SoundStep, 8,0,AniStatus.normal);
			break;
		case Ani_Head:
			/**
			 * 摸头
			 */
			SoundStep[0] = 1;
			SoundStep[1] = 54;
			aniDataHelper = new AniDataHelper(Ani_Head, Aniname_Head,110, SoundStep, 8,0,AniStatus.normal);
			break;
		case Ani_Listen:
			/**
			 * 倾听
			 */
			SoundStep[0] = 1;
			// Listen and Speak alone use AniStatus.loop.
			aniDataHelper = new AniDataHelper(Ani_Listen, Aniname_Listen,42, SoundStep, 2,0,AniStatus.loop);
			break;
		case Ani_Speak:
			/**
			 * 说话
			 */
			SoundStep[0] = 1;
			aniDataHelper = new AniDataHelper(Ani_Speak, Aniname_Speak,38, SoundStep, 4,0,AniStatus.loop);
			break;
		case Ani_Turnr:
			/**
			 * 向右侧身
			 */
			SoundStep[0] = 1;
			aniDataHelper = new AniDataHelper(Ani_Turnr, Aniname_Turnr,68, SoundStep, 8,0,AniStatus.normal);
			break;
		case Ani_Turnl:
			/**
			 * 向左侧身
			 */
			SoundStep[0] = 1;
			aniDataHelper = new AniDataHelper(Ani_Turnl, Aniname_Turnl,50, SoundStep, 8,0,AniStatus.normal);
			break;
		case Ani_SpeakEnd:
			// The only negative sound frame, and at 3 frames the shortest animation.
			SoundStep[0] = -1;
			aniDataHelper = new AniDataHelper(Ani_SpeakEnd, Aniname_SpeakEnd,3, SoundStep, 4,0,AniStatus.normal);
			break;
		// Not identical to the Ani_Prologue case: same id, prefix, 90 frames and indexId 16, but
		// filterId 0 and first sound frame 3 instead of 1.
		default:
			SoundStep[0] = 3;
			aniDataHelper = new AniDataHelper(Ani_Prologue, Aniname_Prologue,90, SoundStep, 16,0,AniStatus.normal);
			break;
		}
		return aniDataHelper;
	}
	
	/**
	 * Index 0, 1 or 2 gives Idle1, Idle2 or Idle3; any other value, such as 5 or -1, gives Idle3.
	 */
	public static AniDataHelper AniXianZhi(int index){
		AniDataHelper aniDataHelper;
		switch ( index ) {
		case 0:
			aniDataHelper = AniDataFactory(Ani_Idle1);
			break;
		case 1:
			aniDataHelper = AniDataFactory(Ani_Idle2);
			break;
		case 2:
			aniDataHelper = AniDataFactory(Ani_Idle3);
			break;

		default:
			aniDataHelper = AniDataFactory(Ani_Idle3);
			break;
		}
		return aniDataHelper;
	}
}
