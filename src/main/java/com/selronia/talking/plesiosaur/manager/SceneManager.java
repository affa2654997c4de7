/*
 * Tracks which game scene is on screen and swaps scenes through the cocos2d director, broadcasting
 * a request to show or hide ads on each switch. currentScene and preScene form a one-step history
 * that backTo uses to choose where the back action goes. The camera and puzzle-game scenes need
 * arguments, so they have their own entry points instead of going through changeScene.
 */
package com.selronia.talking.plesiosaur.manager;

import android.content.Intent;
import android.graphics.Bitmap;

import com.selronia.talking.plesiosaur.games.scene.PinTuGameScene;
import com.selronia.talking.plesiosaur.games.scene.PintuMenuScene;
import com.selronia.talking.plesiosaur.scene.GameCameraScene;
import com.selronia.talking.plesiosaur.scene.GameMainScene;
import com.selronia.talking.plesiosaur.scene.GameMoreScene;
import com.selronia.talking.plesiosaur.util.Game;

import org.cocos2d.nodes.CCDirector;

public class SceneManager {
	private static SceneManager manager;
	public static final int Scene_Main = 1;
	public static final int Scene_More = 2;
	public static final int Scene_Camera = 3;
	public static final int Scene_PinTu = 4;
	public static final int Scene_PinTuGame = 5;
	public int currentScene = Scene_Main;
	public int preScene = Scene_Main;

	public static SceneManager shareSceneManager() {
		if (manager == null)
			manager = new SceneManager();
		return manager;
	}

	private SceneManager() {

	}

	/**
	 * Handles only Main, More and PinTu; for any other value no scene is replaced, but
	 * currentScene and preScene are still updated.
	 */
	public void changeScene(int scene) {
		switch (scene) {
		case Scene_Main:
			CCDirector.sharedDirector().replaceScene(GameMainScene.scene());
			CCDirector.sharedDirector().getActivity()
					.sendBroadcast(new Intent(Game.ACTION_POPAD_CONTROL));
			setAds(true);
			break;
		case Scene_More:
			CCDirector.sharedDirector().replaceScene(GameMoreScene.scene());
			setAds(true);
			break;
		case Scene_PinTu:
			CCDirector.sharedDirector().replaceScene(PintuMenuScene.scene());
			setAds(true);
			break;
		}
		preScene = currentScene;
		currentScene = scene;
	}

	public void changeToCamera(String fileName, String back) {
		CCDirector.sharedDirector().replaceScene(
				GameCameraScene.scene(fileName, back));
		setAds(false);
		preScene = currentScene;
		currentScene = Scene_Camera;
	}

	public void changeToPinTu(Bitmap bitmap) {
		CCDirector.sharedDirector().replaceScene(PinTuGameScene.scene(bitmap));
		setAds(true);
		preScene = currentScene;
		currentScene = Scene_PinTuGame;
	}

	public void setAds(boolean isShow) {
		// The flag travels as the string "1" or "0" under the key isShow, so a receiver must read
		// it as a string.
		Intent mIntent = new Intent(Game.ACTION_AD_CONTROL);
		if (isShow)
			mIntent.putExtra("isShow", "1");
		else
			mIntent.putExtra("isShow", "0");
		CCDirector.sharedDirector().getActivity().sendBroadcast(mIntent);
	}

	/**
	 * Returns false after navigating and true when nothing was done, which happens in the main
	 * scene or for any unlisted value.
	 */
	public boolean backTo() {
		switch (currentScene) {
		default:
			return true;
		case Scene_More:
			changeScene(Scene_Main);
			break;
		case Scene_Camera:
		    changeScene(SceneManager.Scene_Main);
			break;
		case Scene_PinTu:
			changeScene(SceneManager.Scene_Main);
			break;
		case Scene_PinTuGame:
            // A puzzle reached from the camera (preScene Camera) goes back to Main; one reached
            // from the puzzle menu goes back to PinTu.
            if(preScene==Scene_Camera){
                changeScene(SceneManager.Scene_Main);
            }else{
                changeScene(SceneManager.Scene_PinTu);
            }
			break;
		}
		return false;
	}
}
