/*
 * Plays the creature animation. Construction loads either the prologue or the first idle animation
 * into the shared AniStatusManager and places an AniCCNode behind the layer's other children.
 * While the layer is on stage, a tick scheduled every 0.08 s copies the manager's current texture
 * to that node and then advances the manager by the elapsed time. onExit stops the tick and ends
 * the manager.
 */
package com.selronia.talking.plesiosaur.layer;

import com.selronia.talking.plesiosaur.animation.AniCCNode;
import com.selronia.talking.plesiosaur.animation.AniDataHelper;
import com.selronia.talking.plesiosaur.animation.AniFactory;
import com.selronia.talking.plesiosaur.animation.AniStatusManager;
import com.selronia.talking.plesiosaur.util.Game;

import org.cocos2d.layers.CCLayer;

public class GameMainLayer extends CCLayer{
      
      private AniStatusManager manager;
      private AniCCNode aniNode;
      /**
       * 0.08 s per tick is 12.5 ticks per second.
       */
      private static final float aniInterval = 0.08f;
      
      public GameMainLayer() {
            super();
          
            initManager();
            initAniNode();
}
      
      
      
      @Override
      public void onEnter() {
            super.onEnter();
            // Scheduled by name, so ccsUpdata must stay public and take one float.
            schedule("ccsUpdata", aniInterval);
      }
      
      @Override
      public void onExit() {
            super.onExit();
            unschedule("ccsUpdata");
            // Called after unschedule, so no tick can reach the manager once it has ended.
            manager.end();
      }
      
      private void initManager() {
            manager = AniStatusManager.sharedAniManager();
            AniDataHelper dataHelper = null;
            // The flag is static and is set on the first entry, so the prologue plays only the
            // first time. Every later entry starts with the first idle animation.
            if (Game.IS_SECOND_ENTER_MAINLAYER) {
                  dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Idle1);
            }else {
                  Game.IS_SECOND_ENTER_MAINLAYER = true;
                  dataHelper = AniFactory.AniDataFactory(AniFactory.Ani_Prologue);
            }
            
            manager.setAniHelper(dataHelper);
      }
      
      private void initAniNode() {
            aniNode = AniCCNode.aninode("prologue/Prologue_001.png");
            // Z order -1 keeps the animation under any children with higher z.
            addChild(aniNode,-1);
      }
      
      public void ccsUpdata(float delta) {
            // The texture is applied before checkUpdata advances, so each tick shows the frame
            // chosen during the previous tick.
            changeAni();
            manager.checkUpdata(delta);
      }
      
      private void changeAni() {
            String aniName = manager.getCurrentTexture();
            aniNode.changTexture(aniName);
      }
      
}
