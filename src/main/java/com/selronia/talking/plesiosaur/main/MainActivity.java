/*
 * Builds the screen as a GL view with a 50-dp strip laid over its bottom, registers for two game
 * broadcasts, prepares the shared director, settings and sounds, and then runs the main scene. The
 * strip's visibility follows the ad-control broadcast's "isShow" extra, and the pop-ad broadcast
 * opens a dialog. Lifecycle callbacks pause, resume and end the shared director. The back key goes
 * to SceneManager. The progress and toast helpers post their work with runOnUiThread, so other
 * threads can call them.
 */
package com.selronia.talking.plesiosaur.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.selronia.talking.plesiosaur.R;
import com.selronia.talking.plesiosaur.manager.LocalDataManager;
import com.selronia.talking.plesiosaur.manager.SceneManager;
import com.selronia.talking.plesiosaur.manager.SoundManager;
import com.selronia.talking.plesiosaur.scene.GameMainScene;
import com.selronia.talking.plesiosaur.util.Game;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The launcher: hosts the engine's view, runs the main scene, shows the banner place while
 * SceneManager asks for ads and a pop-up when it asks for a full-screen ad.
 */
public class MainActivity extends Activity {
	private CCGLSurfaceView mGLSurfaceView;
	private View adView;
	private ProgressDialog progress;

	private BroadcastReceiver adReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any value other than "1", a missing extra included, hides the strip.
			adView.setVisibility("1".equals(intent.getStringExtra("isShow")) ? View.VISIBLE : View.GONE);
		}
	};

	private BroadcastReceiver popAdReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new AlertDialog.Builder(MainActivity.this).setMessage("This stands in for a full-screen ad.")
					.setPositiveButton("Close", null).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = new CCGLSurfaceView(this);
		// The project has no ad SDK: this plain, empty view stands in for the ad service's banner,
		// and popAdReceiver's dialog for its full-screen ad.
		adView = new View(this);
		FrameLayout root = new FrameLayout(this);
		// FrameLayout draws its children in order, so the strip added next sits on top of the GL
		// view.
		root.addView(mGLSurfaceView);
		root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (50 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
		setContentView(root);
		// Each receiver is registered here and unregistered in onDestroy; unregisterReceiver
		// throws IllegalArgumentException for one that was never registered, so the two sets of
		// calls must match.
		registerReceiver(adReceiver, new IntentFilter(Game.ACTION_AD_CONTROL));
		registerReceiver(popAdReceiver, new IntentFilter(Game.ACTION_POPAD_CONTROL));

		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		CCDirector.sharedDirector().setScreenSize(Game.GameWith, Game.GameHight);
		Game.scaleX = Game.GameWith / Game.GameFirstWith;
		Game.scaleY = Game.GameHight / Game.GameFirstHight;
		LocalDataManager.init(this);
		SoundManager.sharedSoundManager().preload(this);
		// Runs last, once the screen size, scale factors, settings and sounds are ready for the
		// first scene.
		CCDirector.sharedDirector().runWithScene(GameMainScene.scene());
	}

	@Override
	protected void onPause() {
		super.onPause();
		CCDirector.sharedDirector().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(adReceiver);
		unregisterReceiver(popAdReceiver);
		CCDirector.sharedDirector().end();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// True is returned in both cases, so the default back handling never sees the key;
			// only a true result from backTo closes the activity.
			if (SceneManager.shareSceneManager().backTo()) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.info) {
			new InfoDialog(this).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Kept in the field so a later hideProgress, posted to the same UI thread, can
				// dismiss it.
				progress = ProgressDialog.show(MainActivity.this, null, "Saving video...");
			}
		});
	}

	public void hideProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This guard covers a hideProgress that runs before any showProgress.
				if (progress != null) {
					progress.dismiss();
				}
			}
		});
	}

	public void showSaveToast() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, "video saved:" + Game.externalStorag, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
