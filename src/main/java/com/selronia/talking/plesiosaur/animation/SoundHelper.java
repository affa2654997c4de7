package com.selronia.talking.plesiosaur.animation;

/**
 * Maps an animation id and its sound step to a sound effect id; -5 means no sound.
 */
public class SoundHelper {

	/**
	 * The step is an index into the animation's sound step list. The result is -5 for no sound,
	 * and only non-negative ids are played.
	 */
	public static int getSoundId(int AniId,int currentstep)
	{
		switch (AniId) {
		case 1:
			int ret=-5;
			if (currentstep==0) {
				ret=9;
			}
			return ret;
		case 2:
			int ret_2=-5;
			if (currentstep==0) {
				ret_2=0;
			}
			else if (currentstep==1) {
				ret_2=1;
			}
			else if (currentstep==2) {
				ret_2=2;
			}
			else if (currentstep==3) {
				ret_2=3;
			}
			else if (currentstep==4) {
				ret_2=4;
			}
			return ret_2;
		case 3:
			int ret_3=-5;
			if (currentstep==0) {
				ret_3=5;
			}
			else if (currentstep==1) {
				ret_3=6;
			}
			else if (currentstep==2) {
				ret_3=7;
			}
			return ret_3;
		case 4:
			int ret_4=-5;
			if (currentstep==0) {
				ret_4=17;
			}
			else if (currentstep==1) {
				ret_4=18;
			}
			else if (currentstep==2) {
				ret_4=19;
			}
			else if (currentstep==3) {
				ret_4=20;
			}
			else if (currentstep==4) {
				ret_4=21;
			}
			else if (currentstep==5) {
				ret_4=22;
			}
			return ret_4;
		case 5:
			int ret_5=-5;
			if (currentstep==0) {
				ret_5=23;
			}
			else if (currentstep==1) {
				ret_5=24;
			}
			else if (currentstep==2) {
				ret_5=25;
			}
			else if (currentstep==3) {
				ret_5=26;
			}
			else if (currentstep==4) {
				ret_5=27;
			}
			else if (currentstep==5) {
				ret_5=28;
			}
			else if (currentstep==6) {
				ret_5=29;
			}
			return ret_5;
		// Ids 6 to 8 start recording and stay silent.
		case 6:
			return -5;
		case 7:
			return -5;
		case 8:
			return -5;
		case 9:
			// Cases 9 to 16 return directly and break to -5 for any other step.
			if (currentstep==0) {
				return 10;
			}
			else if (currentstep==1) {
				return 36;
			}
			else if (currentstep==2) {
				return 37;
			}
			break;
		case 10:
			if (currentstep==0) {
				return 12;
			}
			else if (currentstep==1) {
				return 38;
			}
			else if (currentstep==2) {
				return 39;
			}
			break;
		// Id 11 uses the same sounds as 10.
		case 11:
			if (currentstep==0) {
				return 12;
			}
			else if (currentstep==1) {
				return 38;
			}
			else if (currentstep==2) {
				return 39;
			}
			break;
		case 12:
			if (currentstep==0) {
				return 13;
			}
			else if (currentstep==1) {
				return 40;
			}
			break;
		// Ids 13 and 14 have no case, so they always give -5.
		case 15:
			if (currentstep==0) {
				return 14;
			}
			break;
		case 16:
			if (currentstep==0) {
				return 15;
			}
			break;
		case 17:
			int ret_17=-5;
			if (currentstep==0) {
				ret_17=31;
			}
			else if (currentstep==1) {
				ret_17=32;
			}
			else if (currentstep==2) {
				ret_17=33;
			}
			else if (currentstep==3) {
				ret_17=34;
			}
			else if (currentstep==4) {
				ret_17=35;
			}
			return ret_17;
		default:

			break;
		}
		
		
		return -5;
		
	}
	
}
