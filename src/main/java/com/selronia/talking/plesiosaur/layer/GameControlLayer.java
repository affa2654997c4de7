/*
 * Touch-control overlay for the animated creature. Its menu buttons either load a new animation
 * from AniFactory into the shared AniStatusManager, switch scenes through SceneManager, or post
 * Android UI work to the activity's UI thread. Raw touches are handled too: a touch-down is
 * converted to GL coordinates, stored in touchDownPoint and hit-tested against the video sprite
 * and four body-region rectangles. A horizontal drag from that stored point starts a turn
 * animation, and touch-up clears the point. The video toggle keeps its own state in veStatus; when
 * it stops, it hides this layer and shows the video layer on the running GameMainScene.
 */
package com.selronia.talking.plesiosaur.layer;

import android.content.Intent;
import android.view.MotionEvent;

import com.selronia.talking.plesiosaur.animation.AniDataHelper;
import com.selronia.talking.plesiosaur.animation.AniFactory;
import com.selronia.talking.plesiosaur.animation.AniStatusManager;
import com.selronia.talking.plesiosaur.games.llk.AnimalActivity;
import com.selronia.talking.plesiosaur.main.RateDialog;
import com.selronia.talking.plesiosaur.manager.SceneManager;
import com.selronia.talking.plesiosaur.scene.GameMainScene;
import com.selronia.talking.plesiosaur.util.Game;
import com.selronia.talking.plesiosaur.util.GameUtil;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GameControlLayer extends GameBasiclayer{
      
      /**
       * Drawn as a plain sprite rather than a menu item, so taps on it are caught by
       * checkCGRectTouch through vedioRect instead of by the menu.
       */
      private CCSprite vedioSprite;
      /**
       * Captured once in initMenu; if vedioSprite is later moved or rescaled, this rect does not
       * follow it.
       */
      private CGRect vedioRect;
      private CCMenu menu;
      /**
       * GL point of the current touch-down, or null between touches; ccTouchesMoved measures drag
       * distance from it and does nothing while it is null.
       */
      private CGPoint touchDownPoint;
      /**
       * Tracks whether the video toggle is on; vedioStartOrNot flips it and picks the sprite frame
       * to match.
       */
      private VedioStatus veStatus;
      /**
       * Hit areas for creature regions; checkCGRectTouch tests head, body, feetfRect, then
       * feetsRect, so wherever two overlap the earlier one wins.
       */
      private CGRect headRect;
      private CGRect bodyRect;
      private CGRect feetfRect;
      private CGRect feetsRect;
      
      
      /**
       * Builds the touch state, then the buttons and video sprite, then the hit areas; menu and
       * vedioRect set here are used by the show/hide and touch handlers.
       */
      public GameControlLayer() {
            super();
            
            initPoint();
            initMenu();
            initRects();
            
            
      }
      /**
       * Used at construction and on touch end, so moves arriving before the next touch-down are
       * ignored.
       */
      private void initPoint() {
            touchDownPoint = null;
            
      }
      private void initRects() {
            // Each corner is multiplied by Game.scaleX or Game.scaleY, the same factors used for
            // the button positions.
            headRect = GameUtil.getRectFormPsPoint(CGPoint.ccp(0 * Game.scaleX, 300 * Game.scaleY), CGPoint.ccp(100 * Game.scaleX, 500 * Game.scaleY));
            bodyRect = GameUtil.getRectFormPsPoint(CGPoint.ccp(120 * Game.scaleX, 300 * Game.scaleY), CGPoint.ccp(360 * Game.scaleX, 470 * Game.scaleY));
            feetfRect = GameUtil.getRectFormPsPoint(CGPoint.ccp(100 * Game.scaleX, 450 * Game.scaleY), CGPoint.ccp(180 * Game.scaleX, 530 * Game.scaleY));
            feetsRect = GameUtil.getRectFormPsPoint(CGPoint.ccp(360 * Game.scaleX, 400 * Game.scaleY), CGPoint.ccp(480 * Game.scaleX, 550 * Game.scaleY));
      }
      /**
       * Each button pairs a normal and a pressed sprite with a selector string; that string must
       * match a public method on this layer taking one Object, as the ccs handlers below do.
       */
      private void initMenu() {
            
            CCSprite more = CCSprite.sprite("famliy_01.png", true);
            CCSprite more1 = CCSprite.sprite("famliy_02.png", true);
            CCMenuItemSprite morei = CCMenuItemSprite.item(more, more1, this, "ccsmore");
            morei.setPosition(430 * Game.scaleX, 630 * Game.scaleY);
            // 1.0f * 400 / 360 is about 1.111, so every button is stretched about 11% horizontally
            // while its height is left unscaled.
            morei.setScaleX(1.0f * 400 / 360);
            
            
            CCSprite actionfirst = CCSprite.sprite("action01_01.png", true);
            CCSprite actionfirst1 = CCSprite.sprite("action01_02.png", true);
            CCMenuItemSprite actionfirsti = CCMenuItemSprite.item(actionfirst, actionfirst1, this, "ccsactionfirst");
            actionfirsti.setPosition(50 * Game.scaleX, 270 * Game.scaleY);
            actionfirsti.setScaleX(1.0f * 400 / 360);
            
            
            CCSprite actionsecond = CCSprite.sprite("action02_01.png", true);
            CCSprite actionsecond1 = CCSprite.sprite("action02_02.png", true);
            CCMenuItemSprite actionsecondi = CCMenuItemSprite.item(actionsecond, actionsecond1, this, "ccsactionsecond");
            actionsecondi.setPosition(50 * Game.scaleX, 130 * Game.scaleY);
            actionsecondi.setScaleX(1.0f * 400 / 360);
            
            
            CCSprite actionthird = CCSprite.sprite("action03_01.png", true);
            CCSprite actionthird1 = CCSprite.sprite("action03_02.png", true);
            CCMenuItemSprite actionthirdi = CCMenuItemSprite.item(actionthird, actionthird1, this, "ccsactionthird");
            actionthirdi.setPosition(430 * Game.scaleX, 270 * Game.scaleY);
            actionthirdi.setScaleX(1.0f * 400 / 360);
            
            CCSprite actionfour = CCSprite.sprite("action04_01.png", true);
            CCSprite actionfour1 = CCSprite.sprite("action04_02.png", true);
            CCMenuItemSprite actionfouri = CCMenuItemSprite.item(actionfour, actionfour1, this, "ccsactionfour");
            actionfouri.setPosition(430 * Game.scaleX, 410 * Game.scaleY);
            actionfouri.setScaleX(1.0f * 400 / 360);
            
            CCSprite actionfive = CCSprite.sprite("action05_01.png", true);
            CCSprite actionfive1 = CCSprite.sprite("action05_02.png",true);
            CCMenuItemSprite actionfivei = CCMenuItemSprite.item(actionfive, actionfive1, this, "ccsactionfive");
            actionfivei.setPosition(50 * Game.scaleX, 410 * Game.scaleY);
            actionfivei.setScaleX(1.0f * 400 / 360);
            
             CCSprite like = CCSprite.sprite("rate_01.png", true);
             CCSprite like1 = CCSprite.sprite("rate_02.png", true);
             CCMenuItemSprite likei = CCMenuItemSprite.item(like, like1, this, "ccslike");
             likei.setPosition(430 * Game.scaleX, 130 * Game.scaleY);
             likei.setScaleX(1.0f * 400 / 360);
             
             CCSprite camrea = CCSprite.sprite("camra_01.png", true);
             CCSprite camrea1 = CCSprite.sprite("camra_02.png", true);
             CCMenuItemSprite camreai = CCMenuItemSprite.item(camrea, camrea1, this, "ccscamrea");
             camreai.setPosition(50 * Game.scaleX, 740 * Game.scaleY);
             camreai.setScaleX(1.0f * 400 / 360);
             
             
             CCSprite game = CCSprite.sprite("game_01.png", true);
             CCSprite game1 = CCSprite.sprite("game_02.png", true);
             CCMenuItemSprite gamei = CCMenuItemSprite.item(game, game1, this, "ccsgame");
             gamei.setPosition(430 * Game.scaleX, 740 * Game.scaleY);
             gamei.setScaleX(1.0f * 400 / 360);
             
             CCSprite llk = CCSprite.sprite("llk_01.png");
             CCSprite llk1 = CCSprite.sprite("llk_02.png");
             CCMenuItemSprite llki = CCMenuItemSprite.item(llk, llk1, this, "ccsllk");
             llki.setPosition(50*Game.scaleX, 520*Game.scaleY);
             llki.setScaleX(1.0f * 400 / 360);
             
             // Ten items in one menu; the menu's touch state is switched separately from the
             // layer's in setHide and setShow.
             menu = CCMenu.menu(morei, 
                         actionfirsti, actionsecondi,
                         actionthirdi, actionfouri,actionfivei,
                         likei,camreai,gamei,llki
                         );
             // With the menu at the origin, the positions set on each item above act as layer
             // coordinates.
             menu.setAnchorPoint(0, 0);
             menu.setPosition(0, 0);
             addChild(menu);
             
            
             // Starts stopped, matching the video_01.png frame loaded next.
             veStatus = VedioStatus.vediostop;
             
             vedioSprite = CCSprite.sprite("video_01.png", true);
             vedioSprite.setPosition(50 * Game.scaleX, 630 * Game.scaleY);
             vedioSprite.setScaleX(1.0f * 400 / 360);
             addChild(vedioSprite);
             // Taken after position and X-scale are set, so the rect covers the stretched sprite.
             vedioRect = vedioSprite.getBoundingBox();
             
            
      }
      
      
      /**
       * Turns off both layer touches and menu touches, so hidden buttons and body regions cannot
       * fire.
       */
      public void setHide() {
            setIsTouchEnabled(false);
            setVisible(false);
            menu.setIsTouchEnabled(false);
      }
      
      /**
       * Builds the intent inside the runnable and posts it to the activity's UI thread; if the
       * director has no activity, nothing happens.
       */
      public void ccsllk(Object sender){
          
    	  Runnable r = new Runnable() {
              
              @Override
              public void run() {
                  CCDirector.sharedDirector().getActivity().startActivity(
                          new Intent(CCDirector.sharedDirector().getActivity(), AnimalActivity.class));
              }
          };
          if(null != CCDirector.sharedDirector().getActivity()){
              CCDirector.sharedDirector().getActivity().runOnUiThread(r);
          }
      }
      
      
      /**
       * Mirror of setHide; both the layer and the menu must be re-enabled, or one kind of input
       * stays dead.
       */
      public void setShow() {
            setIsTouchEnabled(true);
            setVisible(true);
            menu.setIsTouchEnabled(true);
      }
      
      public enum VedioStatus{
            vedioing,
            vediostop,
      }
      /**
       * Re-enables touch on every entry, since the layer may have been left disabled by setHide.
       */
      @Override
      public void onEnter() {
            super.onEnter();
            setIsTouchEnabled(true);
           
      }
      

      
      @Override
      public boolean ccTouchesBegan(MotionEvent event) {
            CGPoint uiPoint = CGPoint.ccp(event.getX(), event.getY());
            // Android reports y from the top; convertToGL flips it so the point matches the
            // GL-space rects and sprite positions.
            CGPoint glPoint = CCDirector.sharedDirector().convertToGL(uiPoint);
            touchDownPoint = glPoint;
            // Hit-testing happens on touch-down only; a drag that ends elsewhere still counts as a
            // tap at its start point.
            checkCGRectTouch(glPoint);
            return true;
      }
      
      @Override
      public boolean ccTouchesMoved(MotionEvent event) {
            CGPoint uiPoint = CGPoint.ccp(event.getX(), event.getY());
            CGPoint glPoint = CCDirector.sharedDirector().convertToGL(uiPoint);
            if (null != touchDownPoint) {
                  // The threshold is 160f * 2 / 3, about 106.7 points. Down at x = 50 and a move
                  // to x = 160 gives 110, which triggers a right turn. touchDownPoint is not
                  // updated here, so each later move event still past the threshold sets the turn
                  // helper again.
                  if(glPoint.x - touchDownPoint.x > 160f * 2 / 3){
                        checkTurnRight();
                  }else if (glPoint.x - touchDownPoint.x < - 160f* 2 / 3) {
                        checkTurnLeft();
                  }
            }

            return true;
      }
      /**
       * Swaps in the left-turn animation on the shared manager, the same call path as the action
       * buttons.
       */
      private void checkTurnLeft() {
            AniDataHelper dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Turnl);
            AniStatusManager.sharedAniManager().setAniHelper(dataHelper);
            
      
      }
      
      private void checkTurnRight() {
            AniDataHelper dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Turnr);
            AniStatusManager.sharedAniManager().setAniHelper(dataHelper);
            
      
      }
      
      @Override
      public boolean ccTouchesEnded(MotionEvent event) {
            // Clearing the point ends drag tracking until the next touch-down.
            initPoint();
            return true;
      }
      
      /**
       * The video sprite is tested first, then the body regions; only the first match acts, and a
       * point outside all of them does nothing.
       */
      private void checkCGRectTouch(CGPoint point) {
             if (CGRect.containsPoint(vedioRect, point)) {
                  vedioStartOrNot();
            }else if (CGRect.containsPoint(headRect, point)) {
                  AniDataHelper dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Head);
                  AniStatusManager.sharedAniManager().setAniHelper(dataHelper);
            }else if (CGRect.containsPoint(bodyRect, point)) {
                  AniDataHelper dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Belly);
                  AniStatusManager.sharedAniManager().setAniHelper(dataHelper);
            }else if (CGRect.containsPoint(feetfRect, point)) {
                  AniDataHelper dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Feet2);
                  AniStatusManager.sharedAniManager().setAniHelper(dataHelper);
            }else if (CGRect.containsPoint(feetsRect, point)) {
                  AniDataHelper dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Feet1);
                  AniStatusManager.sharedAniManager().setAniHelper(dataHelper);
            }
      }
      /**
       * Flips veStatus. Starting only swaps the frame and starts the video. Stopping also pauses
       * the animation and hands the screen to the video layer.
       */
      private void vedioStartOrNot() {
            if (veStatus == VedioStatus.vediostop) {
                  veStatus = VedioStatus.vedioing;
                 vedioSprite.setDisplayFrame(cache.getSpriteFrame("video_02.png"));
                  AniStatusManager.sharedAniManager().startVedio();
            }else {
                  veStatus = VedioStatus.vediostop;
                  vedioSprite.setDisplayFrame(cache.getSpriteFrame("video_01.png"));
                  AniStatusManager.sharedAniManager().stopVedio();
                  AniStatusManager.sharedAniManager().aniStatusPause();
                  // The cast requires the running scene to be a GameMainScene; any other scene
                  // throws ClassCastException here.
                  GameMainScene scene = (GameMainScene) CCDirector.sharedDirector().getRunningScene();
                  scene.hideControlLayer();
                  scene.showVedioLayer();
            }
      }
      /**
       * The dialog needs the activity as its context, so it is built and shown inside the runnable
       * on the UI thread; with no activity, the tap does nothing.
       */
      public void ccslike(Object sender) {
            
            Runnable r = new Runnable() {
                  
                  @Override
                  public void run() {
                        RateDialog dialog = new RateDialog(CCDirector.sharedDirector().getActivity());
                        dialog.show();
                  }
            };
            
            if (null != CCDirector.sharedDirector().getActivity()) {
                  CCDirector.sharedDirector().getActivity().runOnUiThread(r);
            }
            
      }
      
      /**
       * Names the image of the frame now showing. %03d pads the step to at least three digits:
       * step 7 gives aniName + "007.png", while step 1234 gives aniName + "1234.png".
       */
      public void ccscamrea(Object sender) {
            
            String aniName = AniStatusManager.sharedAniManager().getAniName();
            int currentstep = AniStatusManager.sharedAniManager().getCurrentStep();
            String name = aniName + String.format("%03d.png", currentstep);
            String bgName = "BG1.jpg";
            SceneManager.shareSceneManager().changeToCamera(name, bgName);
      }
      
      
      public void ccsgame(Object sender) {
            SceneManager.shareSceneManager().changeScene(SceneManager.Scene_PinTu);
      }
      
      public void ccsmore(Object sender) {
            SceneManager.shareSceneManager().changeScene(SceneManager.Scene_More);
      }
      
      /**
       * Each action button replaces the manager's helper with a fresh one from AniFactory, the
       * same way the body-region taps do.
       */
      public void ccsactionfirst(Object sender) {
            AniDataHelper dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Action1);
            AniStatusManager.sharedAniManager().setAniHelper(dataHelper);
            
      }

      public void ccsactionsecond(Object sender) {
            AniDataHelper dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Action2);
            AniStatusManager.sharedAniManager().setAniHelper(dataHelper);
      }
      
      public void ccsactionthird(Object sender) {
            AniDataHelper dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Action3);
            AniStatusManager.sharedAniManager().setAniHelper(dataHelper);
      }
      
      public void ccsactionfour(Object sender) {
            AniDataHelper dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Action4);
            AniStatusManager.sharedAniManager().setAniHelper(dataHelper);
      }
      
      public void ccsactionfive(Object sender){
    	  AniDataHelper dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Action5);
    	  AniStatusManager.sharedAniManager().setAniHelper(dataHelper);
    	  
      }
      
      /**
       * Simply calls the toggle, so it stops the video only while veStatus is vedioing; called
       * while stopped, it starts it instead.
       */
      public void stopVedioForTime() {
            vedioStartOrNot();
      }
      
}
