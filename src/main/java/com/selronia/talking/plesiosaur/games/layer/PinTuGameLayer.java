/*
 * Runs a 3x3 picture puzzle. The constructor cuts the given bitmap into nine tile sprites,
 * shuffles them over the grid cells and builds a bar with step and time counters. The touch
 * handlers only record which cell was grabbed and how far the finger has moved. The per-frame
 * update drags that tile, and after release it either swaps the tile with the one in the drop cell
 * or snaps it back. numbers maps each cell to its tile, and the puzzle is solved when every cell
 * holds its own index.
 */
package com.selronia.talking.plesiosaur.games.layer;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.selronia.talking.plesiosaur.manager.SceneManager;
import com.selronia.talking.plesiosaur.util.Game;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class PinTuGameLayer extends CCLayer implements UpdateCallback {

	private final int maxCount=9;
	/**
	 * numbers[i] is the index in sprites of the tile shown in cell i. Cells and tiles both count
	 * row*3 + column from the bottom-left, so the puzzle is solved when numbers[i] == i for every
	 * i.
	 */
	private int [] numbers;
	private ArrayList<CCSprite> sprites;
	private Random random;
	private float w,h;

	private boolean isMove;
	private CGPoint startpoint,touchPoint,subPoint;
	/**
	 * touchCGRectId is the grabbed cell, or -1 when none is held; update uses it to choose between
	 * dragging and dropping.
	 */
	private int touchCGRectId,timenumber;
	private boolean isGameWin;
	private CCSprite rightSprite;
	private Bitmap bitmap;
	private CCLabel stepString,step,timeString,time,label;
	private int stepnumber;

	/**
	 * initMap and initSprites must run before initPosition, because initPosition needs numbers,
	 * sprites, w and h.
	 */
	public PinTuGameLayer(Bitmap bitmap){
		init(bitmap);
		initdata();
		initBg();
		initMenu();
		initMap();	
		initSprites(bitmap);		
		initPosition();
	}
	private void init(Bitmap bitmap){		
		random = new Random();
		isGameWin=false;
		this.bitmap = bitmap;
	}
	private void initMenu(){

		CCSprite normalSprite=CCSprite.sprite("viewpic.png");
		CCSprite selectSprite =CCSprite.sprite("viewpic.png");
		CCMenuItem itemPlay=CCMenuItemSprite.item(normalSprite, selectSprite, 
				this, "ccsview");
		itemPlay.setPosition(60*Game.scaleX,Game.GameHight-23);			

		normalSprite=CCSprite.sprite("levelrestart.png");
		selectSprite =CCSprite.sprite("levelrestart.png");
		CCMenuItem itemRestart=CCMenuItemSprite.item(normalSprite, selectSprite, 
				this, "ccslevelrestart");
		itemRestart.setPosition(120*Game.scaleX, Game.GameHight-23);	

		normalSprite=CCSprite.sprite("exit00_01.png", true);		
		selectSprite =CCSprite.sprite("exit00_02.png", true);
		CCMenuItem itemClose=CCMenuItemSprite.item(normalSprite, selectSprite, 
				this, "ccsclose");
		itemClose.setPosition(440*Game.scaleX, Game.GameHight-23);		


		CCMenu menu=CCMenu.menu(itemPlay,itemRestart,itemClose);
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0,0);		
		addChild(menu,3);	

		stepString=CCLabel.makeLabel("step:", "Arial", Game.GameSmallFont);
		stepString.setColor(ccColor3B.ccWHITE);	
		stepString.setPosition(220*Game.scaleX, Game.GameHight-23);
		addChild(stepString,3);		

		step=CCLabel.makeLabel(String.format("%d", stepnumber), "Arial", Game.GameSmallFont);
		step.setColor(ccColor3B.ccRED);
		step.setPosition(255*Game.scaleX, Game.GameHight-23);
		addChild(step,3);		

		timeString=CCLabel.makeLabel("time:", "Arial", Game.GameSmallFont);
		timeString.setColor(ccColor3B.ccWHITE);	
		timeString.setPosition(300*Game.scaleX, Game.GameHight-23);
		addChild(timeString,3);	
		int min=timenumber/60;
		int sec=timenumber%60;
		time=CCLabel.makeLabel(String.format("%02d:%02d", min, sec), "Arial", Game.GameSmallFont);
		time.setColor(ccColor3B.ccRED);
		time.setPosition(350*Game.scaleX, Game.GameHight-23);
		addChild(time,3);	

	}
	private void initdata(){

		isMove=false;
		touchCGRectId=-1;
		startpoint=CGPoint.zero();
		touchPoint=CGPoint.zero();
		subPoint=CGPoint.zero();

	}
	private void initSprites(Bitmap bitmap){
		rightSprite=CCSprite.sprite(bitmap);	
		rightSprite.setPosition(160, 240);
		addChild(rightSprite,4);
		rightSprite.setVisible(false);

		label=CCLabel.makeLabel("Congratulation!", "DroidSans", Game.GameBigFont);
		addChild(label, 5);
		label.setPosition(160, 240);
		label.setVisible(false);

		// The grid covers the full width of the picture but only its height less 45 pixels. For
		// example, a 300x435 picture gives w = 100 and h = 130.
		w=rightSprite.getBoundingBox().size.width/3;
		h=(rightSprite.getBoundingBox().size.height-45)/3;
		CCTexture2D texture=rightSprite.getTexture();
		
		sprites=new ArrayList<CCSprite>();
		CGRect rect;		
		// texture rows run top-down, so the row index is flipped
		for (int i = 0; i < maxCount; i++) {
			rect=CGRect.make(i%3*w, (2-i/3)*h, w, h);
			CCSprite sp=CCSprite.sprite(texture, rect);
			sprites.add(sp);
			addChild(sp);
		}		

	}
	/**
	 * Swapping each slot with a random slot gives a random order, which can happen to be the
	 * solved one; in that case update reports a win on its first frame. Since play can swap any
	 * two tiles, every order can be solved.
	 */
	private void initPosition(){

		for (int i = 0; i < maxCount; i++) {
			int ran=random.nextInt(maxCount);
			int k=numbers[i];
			numbers[i]=numbers[ran];
			numbers[ran]=k;
		}

		for (int i = 0; i < maxCount; i++) {
			int k=numbers[i];
			CCSprite sp=sprites.get(k);					
			// Each tile goes to the centre of its cell; for example, with w = 100 and h = 130,
			// cell 5 (column 2, row 1) is centred at (250, 195).
			sp.setPosition(i%3*w+w/2, i/3*h+h/2);					
		}

	}
	private void initMap(){
		numbers=new int[maxCount];
		for (int i = 0; i < maxCount; i++) {
			numbers[i]=i;
		}

	}
	/**
	 * Draw order is: frame -1, tiles 0 (1 while dragged), top bar 2, menu and labels 3, full
	 * picture 4, win label 5.
	 */
	private void initBg(){
		CCSprite sp=CCSprite.sprite("more_frame.png");
		sp.setPosition(160, 240);
		addChild(sp,-1);	

		CCSprite topsp=CCSprite.sprite("top_bj.png");
		topsp.setAnchorPoint(0, 1);
		topsp.setPosition(0, Game.GameHight);
		topsp.setScaleX(53.333332f);
		addChild(topsp,2);	


	}
	@Override
	public void onEnter() {
		super.onEnter();	
		setIsTouchEnabled(true);
		schedule(this);
		schedule("ccsupdatatime",1.0f);
	}
	/**
	 * Runs every second once onEnter schedules it; for example, 125 seconds shows as 02:05.
	 */
	public void ccsupdatatime(float d){

		timenumber++;
		int min=timenumber/60;
		int sec=timenumber%60;
		time.setString(String.format("%02d:%02d", min, sec));

	}

	@Override
	public void onExit() {
		super.onExit();	
		unschedule(this);	
		unschedule("ccsupdatatime");
		bitmap=null;
		sprites.clear();
		sprites=null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		// A visible full picture is either the ccsview preview, which this touch hides and
		// rescales to 1, or the win picture, which makes this touch leave the game. In both cases
		// the touch still goes on to pick a cell.
		if(rightSprite.getVisible()){

			if(!isGameWin){
				rightSprite.setVisible(false);
				rightSprite.setScale(1);
			}else{
				gameWin();
			}
		}

		boolean handled = false;		
		// convertToGL moves the origin to the bottom-left corner, which is the corner the cell
		// rectangles use.
		CGPoint uip=CGPoint.ccp(event.getX(), event.getY());
		CGPoint glP=CCDirector.sharedDirector().convertToGL(uip);

		if(!isMove){

			checkTouch(glP);			
			handled = true;
		}

		return handled;
	}
	private void checkTouch(CGPoint glP){		
		CGRect rect;			

		for (int i = 0; i < maxCount; i++) {					
			rect=CGRect.make(i%3*w, i/3*h, w, h);			
			
			if(CGRect.containsPoint(rect, glP)){		
				
				touchCGRectId=i;
				touchPoint=glP;
				// startpoint is the cell centre, so adding the finger offset later keeps the tile
				// the same distance from the finger as it was at the grab.
				startpoint=CGPoint.ccp((touchCGRectId%3*w+w/2), 
						touchCGRectId/3*h+h/2);					
				isMove=true;
				break;
			}
		}

	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		boolean handled=false;

		if(isMove){

			CGPoint uip=CGPoint.ccp(event.getX(), event.getY());
			CGPoint glP=CCDirector.sharedDirector().convertToGL(uip);
			subPoint=CGPoint.ccpSub(glP, touchPoint);	
			handled=true;
		}

		return handled;
	}
	private void gameWin(){

		SceneManager.shareSceneManager().changeScene(SceneManager.Scene_PinTu);
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Only isMove is cleared here. The next update still sees touchCGRectId set and calls
		// checkEndPoint to drop the tile.
		isMove=false;	
		return true;
	}
	@Override
	public void update(float d) {
		
		// A win shows the picture and the label and pauses scheduling, which stops both this
		// method and the timer. isGameWin then makes the next touch call gameWin.
		if(checkGameWin()){

			isGameWin=true;
			rightSprite.setVisible(true);
			label.setVisible(true);
			pauseSchedulerAndActions();

		}else if(isMove&&touchCGRectId!=-1){					

			int key=numbers[touchCGRectId];
			CCSprite touchedsprite=sprites.get(key);			
			
			reorderChild(touchedsprite,1);			
			touchedsprite.setPosition(CGPoint.ccpAdd(startpoint,
					subPoint));	

		}else if(touchCGRectId!=-1){			

			checkEndPoint();

		}

	}
	private boolean checkGameWin(){

		for (int i = 0; i < maxCount; i++) {
			if(i!=numbers[i]){
				return false;
			}		
		}		

		return true;
	}
	/**
	 * The drop cell is the one that contains the dragged tile's centre. If it is a different cell,
	 * both tiles swap on screen and in numbers, and a step is added. If it is the same cell, or no
	 * cell at all, the tile snaps back to where it started.
	 */
	private void checkEndPoint(){

		int key=numbers[touchCGRectId];
		CCSprite sp=sprites.get(key);
		CGPoint point=sp.getPosition();	
		int toCGRectId=-1;
		CGRect rect;

		for (int i = 0; i < maxCount; i++) {
			rect=CGRect.make(i%3*w, i/3*h, w, h);

			if(CGRect.containsPoint(rect, point)){
				toCGRectId=i;
				break;
			}
		}

		if(toCGRectId!=touchCGRectId&&toCGRectId!=-1){

			int tokey=numbers[toCGRectId];	
			CGPoint p=CGPoint.ccp(toCGRectId%3*w+w/2, toCGRectId/3*h+h/2);				
			sp.setPosition(p);	
			CCSprite toSprite=sprites.get(tokey);
			
			CGPoint toPoint=CGPoint.ccp(touchCGRectId%3*w+w/2, 
					touchCGRectId/3*h+h/2);			
			toSprite.setPosition(toPoint);		

			numbers[toCGRectId]=key;
			numbers[touchCGRectId]=tokey;
			stepnumber++;
			step.setString(String.format("%d", stepnumber));
			
		}else{
			
			CGPoint p=CGPoint.ccp(touchCGRectId%3*w+w/2, touchCGRectId/3*h+h/2);				
			sp.setPosition(p);	
		}

		// initdata sets touchCGRectId back to -1, so update stops calling this method until the
		// next grab.
		reorderChild(sp, 0);	
		initdata();
	}

	public void ccsview(Object sender){

		// Shows a preview of the whole picture; the next touch hides it.
		rightSprite.setScale(0.75f);
		rightSprite.setVisible(true);		
	}
	public void ccslevelrestart(Object sender){

		SceneManager.shareSceneManager().changeToPinTu(bitmap);
	}
	public void ccsclose(Object sender){

		SceneManager.shareSceneManager().changeScene(SceneManager.Scene_PinTu);
	}
}
