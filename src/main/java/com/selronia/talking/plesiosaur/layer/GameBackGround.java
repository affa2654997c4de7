/*
 * Builds a background layer: a full-screen image, a tappable leaf, four suns near the top-right
 * corner that pulse in width forever, and a particle emitter. A touch ending on the leaf moves the
 * emitter to a fixed point, restarts it if it is inactive, and bounces the leaf. Touches are
 * enabled in onEnter, so nothing is received before the layer is on stage.
 */
package com.selronia.talking.plesiosaur.layer;

import android.util.Log;
import android.view.MotionEvent;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * 游戏背景层
 * 
 */
public class GameBackGround extends CCLayer {
	private CCSprite leaf;

	private CGSize winSize = CCDirector.sharedDirector().winSize();

	private CCQuadParticleSystem emitter_1;
	// 初始化
	public GameBackGround() {

		initBack(); // 调用背景
		initLeaf();
		// Arguments per sun: position, seconds per half pulse, rotation in degrees, then the two
		// widths it alternates between. The first sun sits 10 px right of and 15 px above the
		// top-right corner, tilted 15 degrees, and swings from width 0.5 to 1 in a 2-second cycle.
		initSun(
				CGPoint.ccp(this.winSize.width + 10,
						this.winSize.height + 15), 1, 15, 0.5f, 1f);
		initSun(
				CGPoint.ccp(this.winSize.width - 30,
						this.winSize.height + 15), 0.9f, 20, 1.2f, 0.7f);
		initSun(
				CGPoint.ccp(this.winSize.width - 60,
						this.winSize.height + 15), 0.8f, 30, 1.5f, 1f);
		initSun(
				CGPoint.ccp(this.winSize.width - 100,
						this.winSize.height + 15), 0.7f, 40, 0.8f, 1.2f);


		CCTexture2D particlt_1 = CCTextureCache.sharedTextureCache().addImage(
						"ball.png");
		emitter_1 = CCQuadParticleSystem.particleWithFile("ball.plist");
		emitter_1.setTexture(particlt_1);
		emitter_1.setPositionType(1);

		emitter_1.setAnchorPoint(0, 1);
		// Z-order 10 keeps the particles above the background, leaf and suns, which use the
		// default order.
		addChild(emitter_1, 10);

	}
	
	/**
	 * Restarts only an inactive emitter, so a tap during a running burst does not cut it short;
	 * false stops it only when it is active.
	 */
	private void showEmitter(boolean isShow)
	{
		if(emitter_1 != null)
		{
			if(isShow)
			{
				if(!emitter_1.getActive())
				{
					emitter_1.resetSystem();
				}
			}
			else
			{
				if(emitter_1.getActive())
				{
					emitter_1.stopSystem();
				}
			}
		}
	}
	private void placeEmitter()
	{

		if (emitter_1  != null)
		{
			emitter_1.setPosition(CGPoint.ccp(200, 100));
		}
	}

	private void initLeaf() {
		leaf = CCSprite.sprite("11.png", true); 
		leaf.setAnchorPoint(0.5f, 0.5f);
		leaf.setPosition(255, 70);
		
		addChild(leaf);
	}

	// 启用触屏
	@Override
	public void onEnter() {
		super.onEnter();
		this.setIsTouchEnabled(true);
	}

	private void initBack() { 
		Log.e("FFF", "AAA");

		CCSprite ba = CCSprite.sprite("BG.jpg"); // 印入背景图

		ba.setAnchorPoint(0, 0);
		ba.setPosition(0, 0);
		addChild(ba);
		Log.e("FFF", "bbb");
	}

	// 太阳
	private void initSun(final CGPoint pos, float zhouqi, float roote,
			float scaleTo0, float scaleTo1) { 
		CCSprite s = CCSprite.sprite("sun.png", true);
		// A top-centre anchor placed above the screen makes each sun hang down from beyond the top
		// edge.
		s.setAnchorPoint(0.5f, 1);
		s.setPosition(pos);
		s.setRotation(roote);

		// Only x changes and the y scale stays 1, so the sun pulses in width.
		CCScaleTo scale1 = CCScaleTo.action(zhouqi, scaleTo0, 1);
		CCScaleTo scale2 = CCScaleTo.action(zhouqi, scaleTo1, 1);
		CCSequence seq = CCSequence.actions(scale1, scale2);

		s.runAction(CCRepeatForever.action(seq));
		addChild(s);
	}


	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGRect leafRect = leaf.getBoundingBox();
		
		// Touch y grows downward but node coordinates grow upward; converting makes the point
		// comparable with the bounding box.
		CGPoint point = CCDirector.sharedDirector().convertToGL(
				CGPoint.ccp(event.getX(), event.getY()));
		
		if (leafRect.contains(point.x, point.y)) {
			
			placeEmitter();

			
			showEmitter(true);

			// leaf被触摸到后要播放的动画
			CCScaleTo scale1 = CCScaleTo.action(0.01f, 1.2f);
			CCScaleTo scale2 = CCScaleTo.action(0.01f, 1f);

			leaf.runAction(CCSequence.actions(scale1,
					CCDelayTime.action_3(0.1f), scale2));

		}
		
		return true;
	}

}
