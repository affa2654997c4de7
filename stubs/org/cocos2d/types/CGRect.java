/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.types;

/** origin is the lower-left corner in y-up node space (or the top-left in y-down texture pixels). */
public class CGRect {
	public CGPoint origin;
	public CGSize size;

	private CGRect(float x, float y, float w, float h) {
		origin = CGPoint.ccp(x, y);
		size = CGSize.make(w, h);
	}

	public static CGRect make(float x, float y, float w, float h) {
		return new CGRect(x, y, w, h);
	}

	/** The values are copied. */
	public static CGRect make(CGPoint origin, CGSize size) {
		return new CGRect(origin.x, origin.y, size.width, size.height);
	}

	/** Lower edges inside, upper edges outside. */
	public static boolean containsPoint(CGRect rect, CGPoint point) {
		return rect.contains(point.x, point.y);
	}

	public boolean contains(float x, float y) {
		return x >= origin.x && x < origin.x + size.width && y >= origin.y && y < origin.y + size.height;
	}
}
