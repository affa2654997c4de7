/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.config;

import android.util.Log;

public class ccMacros {
	public static void CCLOGERROR(String tag, String msg) {
		Log.e(tag, msg);
	}
}
