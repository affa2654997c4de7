/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves linearly by delta from where the node is when the action starts. */
public class CCMoveBy extends CCIntervalAction {
	private final CGPoint delta;
	private CGPoint from;

	private CCMoveBy(float duration, CGPoint delta) {
		super(duration);
		this.delta = CGPoint.ccp(delta.x, delta.y);
	}

	public static CCMoveBy action_3(float duration, CGPoint delta) {
		return new CCMoveBy(duration, delta);
	}

	public CCMoveBy reverse() {
		return new CCMoveBy(duration, CGPoint.ccp(-delta.x, -delta.y));
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		from = node.getPosition();
	}

	@Override
	protected void update(float t) {
		target.setPosition(from.x + delta.x * t, from.y + delta.y * t);
	}
}
