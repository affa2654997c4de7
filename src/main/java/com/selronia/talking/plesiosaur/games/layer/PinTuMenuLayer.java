/*
 * Shows the six puzzle photos in a row that the whole layer slides along, one photo per swipe, and
 * starts the puzzle for a tapped photo. ccTouchesEnded sorts each touch by how far it moved: a
 * long horizontal drag turns the strip, and a near-still touch hit-tests the photos. Together,
 * isMove and touchBeginX keep a new swipe from starting while a slide is running.
 */
package com.selronia.talking.plesiosaur.games.layer;

import android.view.MotionEvent;

import com.selronia.talking.plesiosaur.layer.GameCameraLayer;
import com.selronia.talking.plesiosaur.manager.SceneManager;
import com.selronia.talking.plesiosaur.util.Game;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class PinTuMenuLayer extends CCLayer{

	private final String testicon_1="photo/photo_01.jpg";
	private final String testicon_2="photo/photo_02.jpg";
	private final String testicon_3="photo/photo_03.jpg";
	private final String testicon_4="photo/photo_04.jpg";
	private final String testicon_5="photo/photo_05.jpg";
	private final String testicon_6="photo/photo_06.jpg";

	private final float showScale=0.6f;
	/**
	 * Photo i is centred at i*showDiffPosi + 160, and each slide moves the layer by showDiffPosi,
	 * so after n left turns photo n sits where photo 0 began.
	 */
	private float showDiffPosi;
	private float touchBeginX;
	private CGPoint touchBeginPoint;
	private int maxCount,currentId;
	private boolean isMove;
	private CCMoveBy moveby;

	private ArrayList<CCSprite> sprites;
	private ArrayList<String> list;
	
	private String gameFileName;

	public PinTuMenuLayer() {
		init();
		iniList();
		initSprite();
	}

	private void init(){

		showDiffPosi=Game.GameWith*0.67f;
		gameFileName="";
		touchBeginX=-1;
		currentId=0;
		isMove=false;
		// Moves the layer right by one photo spacing; turnLeft runs the reverse of this action.
		moveby=CCMoveBy.action_3(0.3f*Game.scaleX, CGPoint.ccp(showDiffPosi, 0));		
	}	
	private void iniList(){

		list=new ArrayList<String>();
		list.add(testicon_1);
		list.add(testicon_2);
		list.add(testicon_3);
		list.add(testicon_4);
		list.add(testicon_5);
		list.add(testicon_6);
		maxCount=list.size();
	}
	
	private void initSprite(){

		CCSprite sp;
		String fileName;
		sprites=new ArrayList<CCSprite>();

		for (int i = 0; i < maxCount; i++) {
			fileName=list.get(i);
			sp=CCSprite.sprite(fileName);
			sp.setScale(showScale);
			sp.setPosition(i*showDiffPosi+160, 240);
			sprites.add(sp);
			addChild(sp);
		}
	}
	@Override
	public void onEnter() {
		super.onEnter();	
		setIsTouchEnabled(true);
	}	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		if(!isMove){
			touchBeginX = event.getX();
			touchBeginPoint=CGPoint.ccp(event.getX(), event.getY());
		}

		return true;
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		CGPoint uiP=CGPoint.ccp(event.getX(), event.getY());

		if(touchBeginPoint==null){
			return false;
		}
		float moveCurrentX = uiP.x;

		// Measures the raw screen x distance from the start of the touch; a drag past 53.333332 in
		// either direction counts as a swipe.
		if(moveCurrentX-touchBeginX>53.333332f){
			turnRight();
		}else if(moveCurrentX-touchBeginX<-53.333332f){
			turnLeft();
		}else{	

			// a short touch without much movement selects the photo under it
			if(Math.abs(uiP.x-touchBeginPoint.x)<10
					&&Math.abs(uiP.y-touchBeginPoint.y)<10){

				CGPoint glp=CCDirector.sharedDirector().convertToGL(uiP);
				// Converting to node space accounts for the layer's slide offset, since the photo
				// sprites keep their own positions inside the layer.
				CGPoint glP=convertToNodeSpace(glp.x, glp.y);

				CCSprite sp;

				for (int i = 0; i < maxCount; i++) {
					sp=sprites.get(i);
					CGRect rect=sp.getBoundingBox();

					if(CGRect.containsPoint(rect, glP)){
						gameFileName=list.get(i);
						startGame();		
						break;
					}
				}				
			}

		}
		return true;
	}
	private void startGame(){
		setIsTouchEnabled(false);
		// Touch is turned off and actions are stopped so that no slide or second tap can run
		// during the two-second delay before ccsgameStart opens the puzzle.
		stopAllActions();
		runAction(CCSequence.actions(CCDelayTime.action_3(2),
                CCCallFunc.action(this,  "ccsgameStart")));	
	}
	
	public void ccsgameStart(){

		SceneManager.shareSceneManager().changeToPinTu(GameCameraLayer.initBitmap(gameFileName));		
	}
	private void turnLeft(){
		// Keeps currentId within 0..maxCount-1. touchBeginX is -1 after a turn, so a single touch
		// can turn the strip at most once.
		if(currentId == maxCount-1||touchBeginX<0){
			return;
		}
		touchBeginX = -1;
		currentId ++;
		isMove = true;

		runAction(CCSequence.actions(moveby.reverse(), 
				CCCallFunc.action(this, "ccsMoveDone")));
	}
	private void turnRight(){
		if(currentId == 0||touchBeginX<0){
			return;
		}
		touchBeginX = -1;
		currentId --;		
		isMove = true;	

		runAction(CCSequence.actions(moveby,CCCallFunc.action(this, "ccsMoveDone")));
	}
	/**
	 * Called when the slide sequence ends, which lets the next touch start a new swipe.
	 */
	public void ccsMoveDone(){

		isMove = false;
	}
}
