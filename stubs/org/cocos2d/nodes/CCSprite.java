/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/** A texture, or a rect of one (y-down texture pixels); its content size is the rect size. */
public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private CGRect rect;
	private CCSpriteFrame frame;

	private CCSprite() {
		anchorPoint_.set(0.5f, 0.5f);
	}

	/** The image of an asset, through the shared texture cache. */
	public static CCSprite sprite(String assetName) {
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(assetName);
		return sprite(tex, CGRect.make(0, 0, tex.pixelsWide(), tex.pixelsHigh()));
	}

	/** A frame of the shared sprite frame cache when isFrame, else an asset as above. */
	public static CCSprite sprite(String name, boolean isFrame) {
		return isFrame ? sprite(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(name)) : sprite(name);
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		CCSprite s = new CCSprite();
		s.setDisplayFrame(frame);
		return s;
	}

	public static CCSprite sprite(Bitmap bitmap) {
		CCTexture2D tex = new CCTexture2D();
		tex.initWithImage(bitmap);
		return sprite(tex, CGRect.make(0, 0, tex.pixelsWide(), tex.pixelsHigh()));
	}

	public static CCSprite sprite(CCTexture2D texture, CGRect rect) {
		CCSprite s = new CCSprite();
		s.show(texture, rect);
		return s;
	}

	private void show(CCTexture2D tex, CGRect r) {
		texture = tex;
		rect = CGRect.make(r.origin, r.size);
		setContentSize(r.size);
	}

	public void setDisplayFrame(CCSpriteFrame f) {
		frame = f;
		show(f.texture, f.rect);
	}

	/** The frame shown, or null when the sprite was not made from a frame. */
	public CCSpriteFrame displayedFrame() {
		return frame;
	}

	public CCTexture2D getTexture() {
		return texture;
	}
}
