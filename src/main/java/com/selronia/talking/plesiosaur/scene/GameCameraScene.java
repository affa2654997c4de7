/*
 * Scene holding a single GameCameraLayer, built from the two strings passed to scene.
 */
package com.selronia.talking.plesiosaur.scene;

import com.selronia.talking.plesiosaur.layer.GameCameraLayer;

import org.cocos2d.layers.CCScene;

public class GameCameraScene extends CCScene {
	
	public static GameCameraScene scene(String fileName, String back){
		return new GameCameraScene(fileName, back);
	}
	
	private GameCameraScene(String fileName, String back){
		addChild(new GameCameraLayer(fileName, back));
	}
}
