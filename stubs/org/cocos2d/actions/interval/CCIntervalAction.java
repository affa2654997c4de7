/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** An action that lasts a fixed time; update(t) gets the progress t from 0 to 1. */
public abstract class CCIntervalAction extends CCAction {
	protected final float duration;
	private float elapsed;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		elapsed = 0;
	}

	@Override
	public float step(float dt) {
		elapsed += dt;
		if (elapsed >= duration) {
			update(1);
			return elapsed - duration;
		}
		update(elapsed / duration);
		return -1;
	}

	protected abstract void update(float t);
}
