/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Scales from the node's scale at start to the target scale. */
public class CCScaleTo extends CCIntervalAction {
	private final float endX, endY;
	private float startX, startY;

	private CCScaleTo(float duration, float sx, float sy) {
		super(duration);
		endX = sx;
		endY = sy;
	}

	public static CCScaleTo action(float duration, float s) {
		return new CCScaleTo(duration, s, s);
	}

	public static CCScaleTo action(float duration, float sx, float sy) {
		return new CCScaleTo(duration, sx, sy);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		startX = node.getScaleX();
		startY = node.getScaleY();
	}

	@Override
	protected void update(float t) {
		target.setScaleX(startX + (endX - startX) * t);
		target.setScaleY(startY + (endY - startY) * t);
	}
}
