/*
 * Wraps one PinTuGameLayer built from the given bitmap in a scene; the scene can only be created
 * through the static factory because the constructor is private.
 */
package com.selronia.talking.plesiosaur.games.scene;

import android.graphics.Bitmap;

import com.selronia.talking.plesiosaur.games.layer.PinTuGameLayer;

import org.cocos2d.layers.CCScene;

/** 
 * 游戏场景
 */
 public class PinTuGameScene extends CCScene
 {
    /** 工厂方法 */
	public static PinTuGameScene scene(Bitmap icon)
     {
         return new PinTuGameScene(icon);
     }
	
	private PinTuGameScene(Bitmap icon)
    {
        addChild(new PinTuGameLayer(icon));
    }    
 }
