/*
 * Presents the post-recording panel: four buttons stacked 120 units apart that play, share, save
 * or close the recorded video, drawn over a centred background frame. Each button calls back by
 * method name into this layer, which forwards the work to the AniStatusManager singleton. The
 * isSaved flag links share and save, so a recording is saved at most once until close resets it.
 * The saved state is shown by swapping the save button for a plain sprite. Sharing sends an
 * ACTION_SEND intent for the video file numbered by the stored vediocount setting, with a styled
 * line of text as the message body.
 */
package com.selronia.talking.plesiosaur.layer;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.selronia.talking.plesiosaur.animation.AniStatusManager;
import com.selronia.talking.plesiosaur.main.MainActivity;
import com.selronia.talking.plesiosaur.manager.LocalDataManager;
import com.selronia.talking.plesiosaur.scene.GameMainScene;
import com.selronia.talking.plesiosaur.util.Game;

import java.io.File;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class GameVedioLayer extends GameBasiclayer {
	private CCSprite savedSprite;
	public CCMenu menu;
	private CCMenuItem saveItem;
	/**
	 * Set once a save has been triggered from either save or share, and cleared only by
	 * ccsClosevedio.
	 */
	private boolean isSaved = false;
	private TextView text;

	public GameVedioLayer() {
		initBg();
		initMenu();

		// The TextView is not placed on screen here; it builds the clickable, styled text that is
		// later sent as the share message.
		text = new TextView(CCDirector.theApp);
		SpannableString sp = new SpannableString(
				"TalkingPlesiosaur-More Talking App for android.");
		// Index 18 is just past "TalkingPlesiosaur-" (17 letters plus the dash), so both the link
		// and the italics cover "More Talking App for android." through to the end.
		sp.setSpan(
				new URLSpan(
						"https://play.google.com/store/apps/details?id=com.selronia.talking.plesiosaur"),
				18, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new StyleSpan(Typeface.ITALIC), 18, sp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(sp);
		text.setMovementMethod(LinkMovementMethod.getInstance());

	}

	private void initMenu() {
		CCSprite play = CCSprite.sprite("play_01.png", true);
		CCSprite playSelected = CCSprite.sprite("play_02.png", true);
		// The last argument is the name of the callback method on this layer, so renaming a ccs
		// method breaks its button.
		CCMenuItem playItem = CCMenuItemSprite.item(play, playSelected, this,
				"ccsPlayvedio");
		playItem.setPosition(240.0f * Game.scaleX, 600.0f * Game.scaleY);
		playItem.setScaleX(1.1111f);

		CCSprite share = CCSprite.sprite("share2_01.png", true);
		CCSprite shareSelected = CCSprite.sprite("share2_02.png", true);
		CCMenuItem shareItem = CCMenuItemSprite.item(share, shareSelected, this,
				"ccsSharevedio");
		shareItem.setPosition(240.0f * Game.scaleX, 480.0f * Game.scaleY);
		shareItem.setScaleX(1.1111f);

		CCSprite save = CCSprite.sprite("save2_01.png", true);
		CCSprite saveSelected = CCSprite.sprite("save2_02.png", true);
		// Uses the pressed image with the same position and scale as saveItem, so when it is shown
		// in place of the hidden save button it looks like a button held down.
		savedSprite = CCSprite.sprite("save2_02.png", true);
		savedSprite.setAnchorPoint(.5f, .5f);
		savedSprite.setPosition(240.0f * Game.scaleX, 360.0f * Game.scaleY);
		savedSprite.setScaleX(1.1111f);
		savedSprite.setVisible(false);
		addChild(savedSprite, 5);
		saveItem = CCMenuItemSprite.item(save, saveSelected, this,
				"ccsSavevedio");
		saveItem.setPosition(240.0f * Game.scaleX, 360.0f * Game.scaleY);
		saveItem.setScaleX(1.1111f);

		CCSprite close = CCSprite.sprite("close2_01.png", true);
		CCSprite closeSelected = CCSprite.sprite("close2_02.png", true);
		CCMenuItem closeItem = CCMenuItemSprite.item(close, closeSelected, this,
				"ccsClosevedio");
		closeItem.setPosition(240.0f * Game.scaleX, 240.0f * Game.scaleY);
		closeItem.setScaleX(1.1111f);

		menu = CCMenu.menu(playItem, shareItem, saveItem, closeItem);
		menu.setAnchorPoint(0f, 0f);
		menu.setPosition(0, 0);
		addChild(menu);
	}

	private void initBg() {
		CCSprite vedioBg = CCSprite.sprite(cache.getSpriteFrame("pausebj.png"));
		vedioBg.setAnchorPoint(0.5f, 0.5f);
		vedioBg.setPosition(240.0f * Game.scaleX, 400.0f * Game.scaleY);
		addChild(vedioBg);
	}

	/**
	 * Assumes the running scene is GameMainScene; in any other scene the cast throws
	 * ClassCastException.
	 */
	public void ccsPlayvedio(Object pSender) {
		GameMainScene scene = (GameMainScene) CCDirector.sharedDirector()
				.getRunningScene();
		scene.hideVedioLayer();
		AniStatusManager.sharedAniManager().playVedio();
	}

	/**
	 * Saves first only if this recording has not been saved yet, then sends the share intent
	 * either way.
	 */
	public void ccsSharevedio(Object pSender) {
		final MainActivity mac = (MainActivity) CCDirector.sharedDirector()
				.getActivity();
		mac.showProgress();
		if (!isSaved) {
			isSaved = true;
			AniStatusManager.sharedAniManager().saveVedio();
		}
		mac.hideProgress();
		sendVedioEmail();
	}

	public void ccsSavevedio(Object pSender) {
		final MainActivity mac = (MainActivity) CCDirector.sharedDirector()
				.getActivity();
		// pSender is the save menu item itself; hiding and disabling it reveals savedSprite and
		// blocks repeat taps until close.
		CCMenuItem node = (CCMenuItem) pSender;
		node.setIsEnabled(false);
		node.setVisible(false);
		savedSprite.setVisible(true);
		if (isSaved) {
			// Toast needs the Android UI thread, so the message is posted there rather than shown
			// from the menu callback.
			mac.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mac, "video saved:"+Game.externalStorag , Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			isSaved = true;
			mac.showProgress();
			AniStatusManager.sharedAniManager().saveVedio();
			mac.hideProgress();
			mac.showSaveToast();
		}
	}

	/**
	 * Restores the save button and clears isSaved so the next recording can be saved again.
	 */
	public void ccsClosevedio(Object pSender) {
		AniStatusManager.sharedAniManager().backToInit();
		saveItem.setIsEnabled(true);
		saveItem.setVisible(true);
		savedSprite.setVisible(false);
		isSaved = false;
	}

	private void sendVedioEmail() {
		// With vediocount at 3 the path is Game.externalStorag + Game.VedioName + "3.mp4"; an
		// unset value gives the default 0 and a name ending in "0.mp4".
		int currentvedioc = (Integer) LocalDataManager.getInstance()
				.readSetting("vediocount", 0);
		String outfile = Game.externalStorag + Game.VedioName
				+ String.format("%d.mp4", currentvedioc);
		File file = new File(outfile);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
		intent.putExtra(Intent.EXTRA_TEXT, text.getText());
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		// For these .mp4 names neither suffix test matches, so the type becomes
		// application/octet-stream.
		if (file.getName().endsWith(".gz")) {
			intent.setType("application/x-gzip"); // GZIP file
		} else if (file.getName().endsWith(".txt")) {
			intent.setType("text/plain"); // TEXT file
		} else {
			intent.setType("application/octet-stream"); // Other binary file
		}
		CCDirector.sharedDirector().getActivity().startActivity(intent);
	}
}
