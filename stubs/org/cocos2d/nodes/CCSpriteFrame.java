/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/** A named rect (y-down texture pixels) of an atlas texture. */
public class CCSpriteFrame {
	public final String name;
	final CCTexture2D texture;
	final CGRect rect;

	CCSpriteFrame(String name, CCTexture2D texture, CGRect rect) {
		this.name = name;
		this.texture = texture;
		this.rect = rect;
	}
}
