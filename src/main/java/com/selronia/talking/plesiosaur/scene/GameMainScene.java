/*
 * Main game screen, which loads three sprite sheets into the shared frame cache before building
 * four stacked layers: background, main, controls and video. Because they are added in that order,
 * the video layer is drawn on top. The show and hide methods swap which of the main and video
 * layers is visible and takes touches, and stopVedio passes through to the control layer.
 */
package com.selronia.talking.plesiosaur.scene;

import com.selronia.talking.plesiosaur.layer.GameBackGround;
import com.selronia.talking.plesiosaur.layer.GameControlLayer;
import com.selronia.talking.plesiosaur.layer.GameMainLayer;
import com.selronia.talking.plesiosaur.layer.GameVedioLayer;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class GameMainScene extends CCScene {
	
	private GameBackGround backGround;
	private GameMainLayer mainLayer;
	private GameControlLayer controlLayer;
	private GameVedioLayer  vedioLayer;
	
	public static CCScene scene()
	{
		return new GameMainScene();
	}
	
	private GameMainScene()
	{
		// The frame cache must be filled before the layers are built, since they may take frames
		// from these sheets.
		initPlist();
		backGround = new GameBackGround();
		mainLayer = new GameMainLayer();
		controlLayer = new GameControlLayer();
		vedioLayer = new GameVedioLayer();
		addChild(backGround);
		addChild(mainLayer);
		addChild(controlLayer);
		addChild(vedioLayer);
	}
	
	private void initPlist()
	{
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("btns.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("backGround.plist");
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("cao.plist");

	}

	@Override
	public void onEnter() {
		super.onEnter();
		
		vedioLayer.setIsTouchEnabled(false);
		vedioLayer.setVisible(false);
		vedioLayer.menu.setIsTouchEnabled(false);
	}

	@Override
	public void onExit() {
		super.onExit();
	}
	
	public void hideControlLayer() {
		controlLayer.setHide();
	}
	
	public void showControlLayer() {
		controlLayer.setShow();
	}
	
	public void hideVedioLayer() {
		backGround.setIsTouchEnabled(true);
		vedioLayer.setIsTouchEnabled(false);
		vedioLayer.setVisible(false);
		vedioLayer.menu.setIsTouchEnabled(false);
		mainLayer.setVisible(true);
		mainLayer.setIsTouchEnabled(true);
	}
	
	/**
	 * Background and main layer stop taking touches, so only the video layer and its menu answer.
	 */
	public void showVedioLayer() {
		backGround.setIsTouchEnabled(false);
		vedioLayer.setIsTouchEnabled(true);
		vedioLayer.setVisible(true);
		vedioLayer.menu.setIsTouchEnabled(true);
		mainLayer.setVisible(false);
		mainLayer.setIsTouchEnabled(false);
	}
	
	public void stopVedio() {
		controlLayer.stopVedioForTime();
	}
}
