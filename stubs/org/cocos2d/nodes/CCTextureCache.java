/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

/** Textures of asset images, each loaded once. */
public class CCTextureCache {
	private static CCTextureCache instance;
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (instance == null)
			instance = new CCTextureCache();
		return instance;
	}

	public CCTexture2D addImage(String assetName) {
		CCTexture2D tex = textures.get(assetName);
		if (tex == null) {
			tex = new CCTexture2D();
			try (InputStream in = CCDirector.theApp.getAssets().open(assetName)) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// The decoded bitmap is only stored on the texture; unlike cocos2d-android,
				// nothing is uploaded to OpenGL here.
				tex.initWithImage(BitmapFactory.decodeStream(in, null, opts));
			} catch (IOException e) {
				throw new RuntimeException("cannot read " + assetName, e);
			}
			textures.put(assetName, tex);
		}
		return tex;
	}
}
