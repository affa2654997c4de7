/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCAction inner;

	private CCRepeatForever(CCAction inner) {
		this.inner = inner;
	}

	public static CCRepeatForever action(CCAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		inner.start(node);
	}

	@Override
	public float step(float dt) {
		float left;
		while ((left = inner.step(dt)) >= 0) {
			inner.start(target);
			dt = left;
		}
		return -1;
	}
}
