package com.selronia.talking.plesiosaur.games.llk;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.selronia.talking.plesiosaur.R;

/**
 * The link-link game: one MysurfaceView, whose coordinates are designed for 320x480.
 */
public class AnimalActivity extends Activity {
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	public static AnimalActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MysurfaceView reads these while it is inflated.
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		scaleX = dm.widthPixels / 320f;
		scaleY = dm.heightPixels / 480f;
		setContentView(R.layout.main);
	}
}
