/*
 * Fills the screen with one background picture, scaled on each axis to the game width and height
 * and centred at (160, 240).
 */
package com.selronia.talking.plesiosaur.games.layer;

import com.selronia.talking.plesiosaur.util.Game;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

public class PinTuMenuBg extends CCLayer {
	
	public PinTuMenuBg(){
		initBg();
	}
	
	
	private void initBg(){
		
		CCSprite sp=CCSprite.sprite("default_background.png");	
		float spx=sp.getBoundingBox().size.width;
		float spy=sp.getBoundingBox().size.height;
		
		sp.setScaleX(Game.GameWith/spx);
		sp.setScaleY(Game.GameHight/spy);
		sp.setPosition(160, 240);
		addChild(sp);				
	}
}
