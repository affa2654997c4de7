/*
 * Builds the puzzle menu scene from a background layer, the menu layer and a centred sprite scaled
 * to 0.8.
 */
package com.selronia.talking.plesiosaur.games.scene;

import com.selronia.talking.plesiosaur.games.layer.PinTuMenuBg;
import com.selronia.talking.plesiosaur.games.layer.PinTuMenuLayer;

import com.selronia.talking.plesiosaur.util.Game;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCSprite;

public class PintuMenuScene extends CCScene
{
	public static PintuMenuScene scene()
	{
		return new PintuMenuScene();
	}
	
	private PintuMenuScene()
	{
		
		this.addChild(new PinTuMenuBg());
		this.addChild(new PinTuMenuLayer()); //添加menu
		
		CCSprite vtab= CCSprite.sprite("default_background_02.png");   //背景图片
		vtab.setAnchorPoint(0.5f,0.5f);
		vtab.setPosition(Game.GameWith/2,Game.GameHight/2);
		vtab.setScale(0.8f);
		// Added last at the default z-order, so this sprite draws above both layers.
		this.addChild(vtab);
		
	}
	

	
}
