/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/** A menu entry that calls target's public method selector(Object sender) with itself. */
public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;
	boolean enabled = true;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		anchorPoint_.set(0.5f, 0.5f);
	}

	public void setIsEnabled(boolean e) {
		enabled = e;
	}

	void setSelected(boolean selected) {
	}

	void activate() {
		try {
			perform(target, target.getClass().getMethod(selector, Object.class), this);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}
}
