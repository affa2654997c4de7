/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after another; time left over by one goes to the next. */
public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int index;

	private CCSequence(CCAction[] actions) {
		this.actions = actions;
	}

	public static CCSequence actions(CCAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		index = 0;
		actions[0].start(node);
	}

	@Override
	public float step(float dt) {
		while (true) {
			float left = actions[index].step(dt);
			if (left < 0)
				return -1;
			if (++index == actions.length)
				return left;
			actions[index].start(target);
			dt = left;
		}
	}
}
