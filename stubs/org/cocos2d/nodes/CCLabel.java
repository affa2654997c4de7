/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.nodes;

import org.cocos2d.types.ccColor3B;

/** Keeps its text, font and colour; no font is loaded, so its content size stays 0x0. */
public class CCLabel extends CCNode {
	private String string;
	private final String fontName;
	private final float fontSize;
	private ccColor3B color = ccColor3B.ccWHITE;

	private CCLabel(String string, String fontName, float fontSize) {
		this.string = string;
		this.fontName = fontName;
		this.fontSize = fontSize;
		anchorPoint_.set(0.5f, 0.5f);
	}

	public static CCLabel makeLabel(String string, String fontName, float fontSize) {
		return new CCLabel(string, fontName, fontSize);
	}

	public void setString(String s) {
		string = s;
	}

	public String getString() {
		return string;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}
}
