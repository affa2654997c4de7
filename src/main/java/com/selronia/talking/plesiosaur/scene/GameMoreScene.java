/*
 * Info screen with a frame, a title, a close button and two indicator sprites, with a
 * GameMoreLayer added above them. Positions come from the Game sizes multiplied by its scale
 * factors. setOneVisible and setTwoVisible show one of the two indicators, which sit at the same
 * spot, and the close button returns to the main scene through SceneManager.
 */
package com.selronia.talking.plesiosaur.scene;

import com.selronia.talking.plesiosaur.layer.GameMoreLayer;
import com.selronia.talking.plesiosaur.manager.SceneManager;
import com.selronia.talking.plesiosaur.util.Game;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class GameMoreScene extends CCScene {

	private CCSprite leftSprite;
	private CCSprite rightSprite;

	private CCMenu menu;
	private CGPoint middlePoint;

	public static GameMoreScene scene() {
		return new GameMoreScene();
	}

	private GameMoreScene() {
		initBg();

		addChild(new GameMoreLayer());
	}

	private void initBg() {
		CCSprite sp = CCSprite.sprite("more_frame.png");
		sp.setPosition(Game.GameWith / 2, Game.GameHight / 2);
		addChild(sp);

		CCLabel titleName = CCLabel.makeLabel("Talking Family", "Arial", Game.GameBigFont);
		titleName.setColor(ccColor3B.ccBLACK);
		// With scale 1, the title sits at (240, 740), half the width and 60 below the top of the
		// 480×800 layout.
		titleName.setPosition(Game.scaleX * (Game.GameFirstWith / 2),
				Game.scaleY * (Game.GameFirstHight - 60));
		addChild(titleName);

		CCSprite close = CCSprite.sprite("close.png");
		CCSprite close_1 = CCSprite.sprite("close_press.png");
		// The menu item calls ccsMoreClose on this scene by name, so renaming that method breaks
		// the button.
		CCMenuItemSprite item = CCMenuItemSprite.item(close, close_1, this,
				"ccsMoreClose");
		item.setPosition(440 * Game.scaleX, Game.scaleY
				* (Game.GameFirstHight - 60));
		menu = CCMenu.menu(item);
		// With the menu placed at (0, 0), the item's position is read as a scene coordinate.
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		addChild(menu);
		menu.setIsTouchEnabled(true);

		// Both indicators sit at (160, 50), and only the left one is shown at first.
		middlePoint = CGPoint.ccp(Game.GameWith / 2, 50);
		leftSprite = CCSprite.sprite("left.png");
		leftSprite.setPosition(middlePoint);
		addChild(leftSprite);

		rightSprite = CCSprite.sprite("right.png");
		rightSprite.setPosition(middlePoint);
		addChild(rightSprite);
		rightSprite.setVisible(false);
	}

	public void setOneVisible() {
		leftSprite.setVisible(true);
		rightSprite.setVisible(false);
	}

	public void setTwoVisible() {
		leftSprite.setVisible(false);
		rightSprite.setVisible(true);
	}

	public void ccsMoreClose(Object o) {
		// Menu touches are turned off before the switch, so further taps do not call ccsMoreClose
		// again.
		menu.setIsTouchEnabled(false);
		SceneManager.shareSceneManager().changeScene(SceneManager.Scene_Main);
	}

	@Override
	public void onExit() {
		super.onExit();
	}
}
