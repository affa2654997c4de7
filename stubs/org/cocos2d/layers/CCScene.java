/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/** The root of a tree that the director runs. */
public class CCScene extends CCNode {
	public CCScene() {
		setContentSize(CCDirector.sharedDirector().winSize());
	}
}
