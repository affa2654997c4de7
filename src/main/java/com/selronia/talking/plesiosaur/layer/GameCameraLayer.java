/*
 * Shows a photo over a background image inside a frame, with buttons to close, save, share or open
 * the puzzle. The constructor merges the two asset images into one bitmap field. Save and share
 * write that bitmap out, the puzzle button hands it on, and onExit recycles it. Saved files are
 * named from the app name and a random number from 0 to 199. Sharing first tries the media store
 * and falls back to such a file.
 */
package com.selronia.talking.plesiosaur.layer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.selronia.talking.plesiosaur.R;
import com.selronia.talking.plesiosaur.main.MainActivity;
import com.selronia.talking.plesiosaur.manager.SceneManager;
import com.selronia.talking.plesiosaur.util.Game;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class GameCameraLayer extends CCLayer {

	private Bitmap bitmap;
	private Uri mUri;
	/**
	 * Field initialisers run before the constructor body, so the director's activity must already
	 * be a MainActivity when this layer is built, or the cast throws ClassCastException; appName
	 * below needs ac to be set first.
	 */
	private MainActivity ac = (MainActivity) CCDirector.sharedDirector()
			.getActivity();
	private String appName = ac.getResources().getString(R.string.app_name);

	public GameCameraLayer(String str, String back) {
		// initPhoto must run first because it fills bitmap. The frame and then the menu are added
		// after the photo sprites, so they draw on top of them.
		this.initPhoto(str, back);
		this.initBg();
		this.initMenus();
	}

	private void initMenus() {

		CCSprite close = CCSprite.sprite("close_1.png", true);
		CCSprite close_1 = CCSprite.sprite("close_2.png", true);
		// The callback is looked up by method name, so renaming ccsClose or the other handlers
		// breaks the button without a compile error.
		CCMenuItem closeItem = CCMenuItemSprite.item(close, close_1, this,
				"ccsClose");
		closeItem.setPosition(420 * Game.scaleX, 45 * Game.scaleY);
		closeItem.setScaleX(1.2f);
		CCSprite save = CCSprite.sprite("save_01.png", true);

		CCSprite save_1 = CCSprite.sprite("save_02.png", true);
		CCMenuItem saveItem = CCMenuItemSprite.item(save, save_1, this,
				"ccsSave");
		saveItem.setPosition(300 * Game.scaleX, 45 * Game.scaleY);
		saveItem.setScaleX(1.2f);
		CCSprite game = CCSprite.sprite("game_01.png", true);
		CCSprite game_1 = CCSprite.sprite("game_02.png", true);
		CCMenuItem gameItem = CCMenuItemSprite.item(game, game_1, this,
				"ccsGame");
		gameItem.setPosition(180 * Game.scaleX, 45 * Game.scaleY);
		gameItem.setScaleX(1.2f);
		CCSprite share = CCSprite.sprite("share_01.png", true);
		CCSprite share_1 = CCSprite.sprite("share_02.png", true);
		CCMenuItem shareItem = CCMenuItemSprite.item(share, share_1, this,
				"ccsShare");
		// The buttons sit at x = 60, 180, 300 and 420 times Game.scaleX: share, game, save, close
		// from left to right.
		shareItem.setPosition(60 * Game.scaleX, 45 * Game.scaleY);
		shareItem.setScaleX(1.2f);
		// 显示菜单
		CCMenu menu = CCMenu.menu(closeItem,saveItem,gameItem,shareItem);
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		addChild(menu);

	}

	private void initPhoto(String strName, String strback) {
		// The background becomes the base, and createBitmap draws the photo onto its lower right
		// corner.
		Bitmap bto = initBitmap(strback);
		Bitmap bt = initBitmap(strName);
		bitmap = createBitmap(bto, bt);

		CCSprite back = CCSprite.sprite(strback);
		back.setScaleX(0.91f);
		back.setScaleY(0.85f);
		back.setPosition(160, 258);
		addChild(back);

		CCSprite sp = CCSprite.sprite(strName);
		sp.setScaleX(0.91f);
		sp.setScaleY(0.85f);
		sp.setPosition(160, 258);
		addChild(sp);
	}
	
	/**
	 * Returns null only when src is null; watermark must not be null, since its size is read
	 * before any check.
	 */
	public static Bitmap createBitmap(Bitmap src, Bitmap watermark) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		int ww = watermark.getWidth();
		int wh = watermark.getHeight();
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
		// The +5 offset makes the watermark overhang. With src 320x480 and watermark 100x50 it
		// lands at (225, 435), so its last 5 columns and rows fall outside and are cut.
		cv.drawBitmap(watermark, w - ww + 5, h - wh + 5, null);// 在src的右下角画入水印
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();
		return newb;
	}

	/**
	 * Opens the named asset and decodes it; returns null when the asset cannot be opened or
	 * decoded.
	 */
	public static Bitmap initBitmap(String strname) {
		Bitmap bitmap = null;
		try {
			InputStream is = CCDirector.sharedDirector().getActivity()
					.getAssets().open(strname);

			BitmapFactory.Options opts = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeStream(is, null, opts);

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void initBg() {

		CCSprite sp = CCSprite.sprite("photograph_frame.png");
		sp.setPosition(160, 240);
		addChild(sp);
	}

	public void ccsClose(Object sender) { // 推出当前layer

		SceneManager.shareSceneManager().changeScene(SceneManager.Scene_Main);
	}

	public void ccsGame(Object sender) { // 进入拼图游戏
		SceneManager.shareSceneManager().changeToPinTu(bitmap);
	}

	@Override
	public void onExit() {
		super.onExit();
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public void ccsShare(Object sender) {
		// insertImage returns the new image's content URI as a string, or null when the insert
		// fails. In that case the picture is written to a file instead, and mUri stays null if
		// that fails too.
		String fileName = MediaStore.Images.Media.insertImage(
				ac.getContentResolver(), bitmap, null, null);
		if (fileName == null) {
			mUri = ccsSaveShare();
		} else {
			mUri = Uri.parse(fileName);
		}

		String text = appName  + "-More Talking App for android.";
		Intent share_intent = new Intent(Intent.ACTION_SEND);
		share_intent.putExtra(Intent.EXTRA_SUBJECT, appName  + "  Picture");
		share_intent.putExtra(Intent.EXTRA_TEXT, text);
		share_intent.setType("image/*");
		share_intent.putExtra(Intent.EXTRA_STREAM, mUri);

		ac.startActivity(Intent.createChooser(share_intent, appName));
	}

	public void ccsSave(Object sender) {
		// With appName Foo and a random 57, the path is mnt/sdcard/Foo57.png. There are only 200
		// possible names, so a later save can hit an existing file, which FileOutputStream then
		// overwrites.
		File f = new File("mnt/sdcard/" + appName
				+ new Random().nextInt(200) + ".png");
		try {
			// A failed create is ignored; opening the stream below decides whether saving goes on.
			f.createNewFile();
		} catch (IOException e) {
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Nothing is saved, so nothing is scanned or toasted.
			return;
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Uri data = Uri.parse("file:///" + f.toString());
		// Asks the media scanner to index the file so it appears in the gallery.
		ac.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
		// A toast must be shown on the UI thread, and menu callbacks may run on another thread.
		ac.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ac, "Already saved to the photo album",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Same steps as ccsSave but with no toast. It returns the file URI so ccsShare can attach it,
	 * or null when the file cannot be written.
	 */
	public Uri ccsSaveShare() {
		File f = new File(
				"mnt/sdcard/"
						+ appName
						+ new Random().nextInt(200) + ".png");
		try {
			f.createNewFile();
		} catch (IOException e) {
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// No file: the share goes out with no picture attached.
			return null;
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Uri data = Uri.parse("file:///" + f.toString());
		ac.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
		return data;
	}
}
