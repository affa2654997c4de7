/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * A layer of items, touch-enabled from the start. ccTouchesBegan returns true when an enabled,
 * visible item is under the touch; that item shows as selected until the touch ends, and ends on
 * it call the item's target.
 */
public class CCMenu extends CCLayer {
	private CCMenuItem pressed;

	private CCMenu(CCMenuItem... items) {
		setIsTouchEnabled(true);
		for (CCMenuItem item : items)
			addChild(item);
	}

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	private CCMenuItem itemAt(MotionEvent event) {
		CGPoint gl = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		CGPoint p = convertToNodeSpace(gl.x, gl.y);
		for (int i = getChildren().size() - 1; i >= 0; i--) {
			CCNode n = getChildren().get(i);
			if (n instanceof CCMenuItem && n.getVisible() && ((CCMenuItem) n).enabled && n.getBoundingBox().contains(p.x, p.y))
				return (CCMenuItem) n;
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		pressed = itemAt(event);
		if (pressed == null)
			return false;
		pressed.setSelected(true);
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (pressed == null)
			return false;
		pressed.setSelected(itemAt(event) == pressed);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItem item = pressed;
		pressed = null;
		if (item == null)
			return false;
		item.setSelected(false);
		if (itemAt(event) == item)
			item.activate();
		return true;
	}
}
