/*
 * AniStatusManager.checkSounds calls this with the current animation id and its sound cursor, and
 * plays the result only when it is zero or more. The action cases hold their result in a local
 * variable and return it. The touch and turn cases return directly and otherwise fall out of the
 * switch to the final return.
 */
package com.selronia.talking.plesiosaur.animation;

import com.selronia.talking.plesiosaur.manager.SoundManager;

/**
 * Maps an animation id and its sound step to a sound effect id; -5 means no sound.
 */
public class SoundHelper {

	/**
	 * A step beyond a case's list gets -5. Example: Ani_Action2 at step 3 matches none of 0 to 2,
	 * so ret_3 stays -5.
	 */
	public static int getSoundId(int AniId,int currentstep)
	{
		switch (AniId) {
		case AniFactory.Ani_Prologue:
			int ret=-5;
			if (currentstep==0) {
				ret=SoundManager.Sound_prologue;
			}
			return ret;
		// Action1 has five sounds, for steps 0 to 4.
		case AniFactory.Ani_Action1:
			int ret_2=-5;
			if (currentstep==0) {
				ret_2=SoundManager.Sound_action1;
			}
			else if (currentstep==1) {
				ret_2=SoundManager.Sound_action1_2;
			}
			else if (currentstep==2) {
				ret_2=SoundManager.Sound_action1_3;
			}
			else if (currentstep==3) {
				ret_2=SoundManager.Sound_action1_4;
			}
			else if (currentstep==4) {
				ret_2=SoundManager.Sound_action1_5;
			}
			return ret_2;
		// Action2 has three sounds, for steps 0 to 2.
		case AniFactory.Ani_Action2:
			int ret_3=-5;
			if (currentstep==0) {
				ret_3=SoundManager.Sound_action2;
			}
			else if (currentstep==1) {
				ret_3=SoundManager.Sound_action2_2;
			}
			else if (currentstep==2) {
				ret_3=SoundManager.Sound_action2_3;
			}
			return ret_3;
		// Action3 has six sounds, for steps 0 to 5.
		case AniFactory.Ani_Action3:
			int ret_4=-5;
			if (currentstep==0) {
				ret_4=SoundManager.Sound_action3;
			}
			else if (currentstep==1) {
				ret_4=SoundManager.Sound_action3_2;
			}
			else if (currentstep==2) {
				ret_4=SoundManager.Sound_action3_3;
			}
			else if (currentstep==3) {
				ret_4=SoundManager.Sound_action3_4;
			}
			else if (currentstep==4) {
				ret_4=SoundManager.Sound_action3_5;
			}
			else if (currentstep==5) {
				ret_4=SoundManager.Sound_action3_6;
			}
			return ret_4;
		// Action4 has seven sounds, the most of any case, for steps 0 to 6.
		case AniFactory.Ani_Action4:
			int ret_5=-5;
			if (currentstep==0) {
				ret_5=SoundManager.Sound_action4;
			}
			else if (currentstep==1) {
				ret_5=SoundManager.Sound_action4_2;
			}
			else if (currentstep==2) {
				ret_5=SoundManager.Sound_action4_3;
			}
			else if (currentstep==3) {
				ret_5=SoundManager.Sound_action4_4;
			}
			else if (currentstep==4) {
				ret_5=SoundManager.Sound_action4_5;
			}
			else if (currentstep==5) {
				ret_5=SoundManager.Sound_action4_6;
			}
			else if (currentstep==6) {
				ret_5=SoundManager.Sound_action4_7;
			}
			return ret_5;
		// The idle animations start recording and stay silent.
		case AniFactory.Ani_Idle1:
			return -5;
		case AniFactory.Ani_Idle2:
			return -5;
		case AniFactory.Ani_Idle3:
			return -5;
		case AniFactory.Ani_Belly:
			// The touch and turn cases return directly and break to -5 for any other step.
			if (currentstep==0) {
				return SoundManager.Sound_touchbelly;
			}
			else if (currentstep==1) {
				return SoundManager.Sound_touchbelly_2;
			}
			else if (currentstep==2) {
				return SoundManager.Sound_touchbelly_3;
			}
			break;
		case AniFactory.Ani_Feet1:
			if (currentstep==0) {
				return SoundManager.Sound_touchfeet2;
			}
			else if (currentstep==1) {
				return SoundManager.Sound_touchfeet2_2;
			}
			else if (currentstep==2) {
				return SoundManager.Sound_touchfeet2_3;
			}
			break;
		// Feet2 uses the same sounds as Feet1.
		case AniFactory.Ani_Feet2:
			if (currentstep==0) {
				return SoundManager.Sound_touchfeet2;
			}
			else if (currentstep==1) {
				return SoundManager.Sound_touchfeet2_2;
			}
			else if (currentstep==2) {
				return SoundManager.Sound_touchfeet2_3;
			}
			break;
		// Head has two sounds, for steps 0 and 1.
		case AniFactory.Ani_Head:
			if (currentstep==0) {
				return SoundManager.Sound_touchhead;
			}
			else if (currentstep==1) {
				return SoundManager.Sound_touchhead_2;
			}
			break;
		// Listen and speak have no case, so they always give -5.
		case AniFactory.Ani_Turnl:
			if (currentstep==0) {
				return SoundManager.Sound_turnleft;
			}
			break;
		case AniFactory.Ani_Turnr:
			if (currentstep==0) {
				return SoundManager.Sound_turnright;
			}
			break;
		// Action5 has five sounds, for steps 0 to 4, like Action1.
		case AniFactory.Ani_Action5:
			int ret_17=-5;
			if (currentstep==0) {
				ret_17=SoundManager.Sound_action5;
			}
			else if (currentstep==1) {
				ret_17=SoundManager.Sound_action5_2;
			}
			else if (currentstep==2) {
				ret_17=SoundManager.Sound_action5_3;
			}
			else if (currentstep==3) {
				ret_17=SoundManager.Sound_action5_4;
			}
			else if (currentstep==4) {
				ret_17=SoundManager.Sound_action5_5;
			}
			return ret_17;
		default:

			break;
		}
		
		
		// Reached by the default case and by the touch and turn cases whose step matched nothing.
		return -5;
		
	}
	
}
