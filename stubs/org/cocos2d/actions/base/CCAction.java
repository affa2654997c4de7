/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Something a node runs over time. One action object may be started again later. */
public abstract class CCAction {
	protected CCNode target;

	/** (Re)starts the action on the node; start values are read here. */
	public void start(CCNode node) {
		target = node;
	}

	/** Advances by dt seconds: returns -1 while running, else the time left over after finishing. */
	public abstract float step(float dt);
}
