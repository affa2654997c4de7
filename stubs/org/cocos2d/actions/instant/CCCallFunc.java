/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Calls target's public no-argument method selector once, taking no time. */
public class CCCallFunc extends CCAction {
	private final Object callTarget;
	private final String selector;

	private CCCallFunc(Object target, String selector) {
		this.callTarget = target;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public float step(float dt) {
		try {
			CCNode.perform(callTarget, callTarget.getClass().getMethod(selector));
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
		return dt;
	}
}
