/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.actions.interval;

public class CCDelayTime extends CCIntervalAction {
	private CCDelayTime(float duration) {
		super(duration);
	}

	public static CCDelayTime action_3(float duration) {
		return new CCDelayTime(duration);
	}

	@Override
	protected void update(float t) {
	}
}
