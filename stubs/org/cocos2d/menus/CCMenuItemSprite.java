/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

/** Shows the normal sprite, or the selected one while pressed; its size is the normal sprite's. */
public class CCMenuItemSprite extends CCMenuItem {
	private final CCSprite normalImage, selectedImage;

	private CCMenuItemSprite(CCSprite normal, CCSprite selected, Object target, String selector) {
		super(target, selector);
		normalImage = normal;
		selectedImage = selected;
		for (CCSprite s : new CCSprite[] { normal, selected }) {
			s.setAnchorPoint(0, 0);
			s.setPosition(0, 0);
			addChild(s);
		}
		selected.setVisible(false);
		setContentSize(normal.getContentSize());
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
		return new CCMenuItemSprite(normal, selected, target, selector);
	}

	@Override
	void setSelected(boolean selected) {
		normalImage.setVisible(!selected);
		selectedImage.setVisible(selected);
	}
}
