/*
 * Pages a grid of 19 icon sprites with horizontal swipes and opens a market link when an icon is
 * tapped. Touch-down records the raw x and the GL point unless a page move is running. Touch-up
 * either moves the whole layer 300 points with CCMoveBy or hit-tests the icons for a tap. When a
 * move ends, ccsMoveDone tells the running GameMoreScene which page is showing. isMove and
 * touchBeginX together allow at most one move per touch, and none until the running move finishes.
 */
package com.selronia.talking.plesiosaur.layer;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.Toast;

import com.selronia.talking.plesiosaur.scene.GameMoreScene;
import com.selronia.talking.plesiosaur.util.Game;

import java.util.ArrayList;
import java.util.Locale;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GameMoreLayer extends CCLayer {
      
      /**
       * Filled in tag order, so index i holds the sprite tagged i + 1.
       */
      private ArrayList<CCSprite> sprites;
      
      /**
       * iconSize is added unscaled, while the offsets are multiplied by Game.scaleX or
       * Game.scaleY.
       */
      private final float iconSize = 72;
      private final int iconCount = 19;
      private final float offsetX = 40;
      private final float offsetY = 25;
      private CGPoint begainPoint;
      private CGPoint endPoint;
      private final float startX = 40;
      private final float startY = 650;

      /**
       * Two pages, so currentId is kept at 0 or 1 by turnLeft and turnRight.
       */
      private int maxCount = 2;
      private int currentId;
      
      /**
       * One action object is kept and reused for both directions, either as is or reversed.
       */
      private CCMoveBy moveby;
      private boolean isMove;
      private float touchBeginX;
      public GameMoreLayer() {
            super();
           
            
            initList();
         
      }
      
      
      private void initList() {
            
            sprites = new ArrayList<CCSprite>();
            
            for (int i = 1; i <= iconCount; i++) {
                  CCSprite sp = CCSprite.sprite(String.format(Locale.getDefault(), "a%d.png", i));
                  // Six icons per row: column (i - 1) % 6, row (i - 1) / 6. With scaleX 1, i = 2
                  // gives 40 + 36 + 1 * (40 + 72) = 188, and i = 19 starts a fourth row at column
                  // 0.
                  float px = offsetX * Game.scaleX + iconSize / 2 + (i -1) % 6 * (offsetX * Game.scaleX + iconSize);
                  // Rows go down from startY. With scaleY 1, i = 7 gives 650 - 36 - 1 * (25 + 72)
                  // = 517.
                  float py = startY * Game.scaleY - iconSize / 2 - (i -1) / 6 * (offsetY * Game.scaleY + iconSize);
                  
                  sp.setPosition(px, py);
                  sp.setTag(i);
                 
                  sprites.add(sp);
                  addChild(sp);
            }
            
            // -1 marks that no swipe is pending; turnLeft and turnRight refuse to run while it is
            // negative.
            touchBeginX = -1;
            isMove = false;
            currentId = 0;
            // The duration is scaled by Game.scaleX, 0.3 s at scale 1, and the 300-point offset is
            // not scaled.
            moveby = CCMoveBy.action_3(0.3f * Game.scaleX, CGPoint.ccp(300, 0));
      }



      @Override
      public void onEnter() {
            super.onEnter();
            setIsTouchEnabled(true);
            
      }
      
      @Override
      public void onExit() {
            super.onExit();
 
      }
      
      @Override
      public boolean ccTouchesBegan(MotionEvent event) {
            CGPoint point = CGPoint.ccp(event.getX(), event.getY());
            // During a move, neither value is refreshed, so touchBeginX stays -1 from the turn
            // that started the move and a swipe ending in that touch is ignored.
            if (false == isMove) {
                  touchBeginX = event.getX();
                  begainPoint = CCDirector.sharedDirector().convertToGL(point);
            }
            
            return true;
      }

      @Override
      public boolean ccTouchesMoved(MotionEvent event) {
            return super.ccTouchesMoved(event);
      }
      
      @Override
      public boolean ccTouchesEnded(MotionEvent event) {
            CGPoint point = CGPoint.ccp(event.getX(), event.getY());
            endPoint = CCDirector.sharedDirector().convertToGL(point);
            
            // begainPoint is null until the first accepted touch-down; touch-up before that does
            // nothing.
            if (begainPoint == null) {
                  return false;
            }
            
            // Raw screen x, the same space as touchBeginX. The threshold is 160 / 3, about 53.3
            // pixels: a finger moving right from 100 to 200 calls turnRight.
            float moveCurrentX = point.x;
            if (moveCurrentX - touchBeginX > 160f * 1 / 3) {
                  turnRight();
            }else if (moveCurrentX - touchBeginX < - (160f * 1 / 3)) {
                  turnLeft();
            }else {
                 // a short tap opens the icon under the finger
                 if (Math.abs(endPoint.x - begainPoint.x) < 10 && Math.abs(endPoint.y - begainPoint.y) < 10) {
                        CGPoint glp = CCDirector.sharedDirector().convertToGL(point);
                        // The layer itself is shifted by paging, so the GL point is converted into
                        // layer space to match the icons' bounding boxes.
                        CGPoint gLp = this.convertToNodeSpace(glp.x, glp.y);
                        // Only the first icon containing the point is opened.
                        for (int i = 0; i < iconCount; i++) {
                               CCSprite sp = sprites.get(i);
                               CGRect rect = sp.getBoundingBox();

                               if (CGRect.containsPoint(rect, gLp)) {
                                 checkPoint(sp);
                                 break;
                             }
                         }
               }
            }
            

            return true;
      }
      
      private void turnLeft() {
            // Allowed only from page 0. Setting touchBeginX to -1 uses up this touch's swipe, and
            // isMove blocks new touch-downs until ccsMoveDone runs.
            if (currentId < maxCount - 1) {
                  if (touchBeginX < 0) {
                        return;
                  }
                  touchBeginX = -1;
                  currentId ++;
                  isMove = true;
                  // The reversed action moves 300 points left, bringing the second page into view;
                  // ccsMoveDone runs after it ends.
                  runAction(CCSequence.actions(moveby.reverse(), CCCallFunc.action(this,"ccsMoveDone")));
            }
      }
      
      
      private void turnRight() {
            // Allowed only from page 1; it moves the layer back 300 points to the right.
            if (currentId > 0) {
                  if (touchBeginX < 0) {
                        return;
                  }
                  touchBeginX = -1;
                  currentId --;
                  isMove = true;
                  runAction(CCSequence.actions(moveby, CCCallFunc.action(this,"ccsMoveDone")));
                  
            }
      }
      
      /**
       * Called by CCCallFunc by name, so it must stay public with no arguments. It casts the
       * running scene to GameMoreScene, picks the indicator for currentId and then releases
       * isMove.
       */
      public void ccsMoveDone() {
            GameMoreScene scene = (GameMoreScene) CCDirector.sharedDirector().getRunningScene();
            if (currentId == 0) {
                  scene.setOneVisible();
            }else {
                  scene.setTwoVisible();
            }
            isMove = false;
      }


      
      private void checkPoint(CCSprite sprite) {
            toDoTouch(sprite.getTag());
      }
      
      /**
       * A tag of 0 does nothing; tags 1 to 19 each map to their own store link, and any other
       * value falls to default.
       */
      private void toDoTouch(int id) {
          String tar = null;
          if (id != 0) {
                switch (id) {
                case 1: {
                      tar = "market://details?id=" + "com.selronia.talking.flyingpterosaur";
                      
                      break;
                }
                case 2:{
                      tar = "market://details?id="  + "com.selronia.talking.stegosaurus";
                      
                      break;
                }
                case 3:{
                      tar = "market://details?id=" + "com.selronia.talking.duckBilled";
                      
                      break;
                }
                case 4:{
                      tar = "market://details?id=" + "com.selronia.talking.woollyrhinoceros";
                      
                      break;
                }
                case 5:{
                      tar = "market://details?id=" + "com.selronia.talking.diplodocus";
                      
                      break;
                }
                case 6:{
                      tar = "market://details?id=" + "com.selronia.talking.sinosauropteryx";
                      
                      break;
                }
                case 7:{
                      tar = "market://details?id=" + "com.selronia.talking.megaloceros";
                      
                      break;
                }
                case 8:{
                      tar = "market://details?id=" + "com.selronia.talking.smilodon";
                      
                      break;
                }
                case 9:{
                      tar = "market://details?id=" + "com.selronia.talking.archaeopteryx";
                      
                      break;
                }
                case 10:{
                      tar = "market://details?id=" + "com.selronia.talking.mammuthu";
                      
                      break;
                }
                case 11:{
                      tar = "market://details?id=" + "com.selronia.talking.liopleurodon";
                      
                      break;
                }
                case 12:{
                      tar = "market://details?id=" + "com.selronia.talking.spinosaurus";
                      
                      break;
                }
                case 13:{
                      tar = "market://details?id=" + "com.selronia.talking.triceratops";
                      
                      break;
                }
                case 14:{
                      tar = "market://details?id=" + "com.selronia.talking.compsognathus";
                      
                      break;
                }
                case 15:{
                      tar = "market://details?id=" + "com.selronia.talking.microraptor";
                      
                      break;
                }
                case 16:{
                      tar = "market://details?id=" + "com.selronia.talking.tyrannosaurus";
                      
                      break;
                }
                case 17:{
                      tar = "market://details?id=" + "com.selronia.talking.stallone";
                      
                      break;
                }
                case 18:{
                      tar = "market://details?id=" + "com.selronia.talking.thief";
                      
                      break;
                }
                case 19:{
                      tar = "market://details?id=" + "com.selronia.talking.ornithomimids";
                      
                      break;
                }
                case 20:
                     tar = "market://details?id=" + "com.selronia.talking.plesiosaur";
                     
                     break;
                     
                default:
                      tar = "market://details?id=" + "com.selronia.talking.smilodon";
                      break;
                }
                // startActivity throws when no app handles the market link. The catch then shows a
                // long toast, posted to the UI thread.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tar));
                // With no activity, the tap is ignored; otherwise the market link is launched
                // directly from this touch handler.
                if (null != CCDirector.sharedDirector().getActivity()) {
                      try {
                            CCDirector.sharedDirector().getActivity().startActivity(intent);
                      } catch (Exception e) {
                            Runnable r = new Runnable()
                            {
                                  @Override
                                  public void run()
                                  {
                                        Toast.makeText(CCDirector.sharedDirector()
                                    .getActivity(),
                                    "You do not have install the app market", Toast.LENGTH_LONG)
                                    .show();
                                  }
                            };
                            CCDirector.sharedDirector().getActivity().runOnUiThread(r);
                      }
                }
          }
      }

}
