/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGSize;

/** Keeps the image it is given; its size is the image's (0x0 before one is given). */
public class CCTexture2D implements GLResourceHelper.Resource {
	private static int lastName;

	private final int name = ++lastName;
	private Bitmap bitmap;

	public CCTexture2D() {
	}

	/** Runs the loader at once. */
	public void setLoader(GLResourceHelper.GLResourceLoader loader) {
		loader.load(this);
	}

	public void initWithImage(Bitmap image) {
		bitmap = image;
	}

	public Bitmap.Config pixelFormat() {
		return Bitmap.Config.ARGB_8888;
	}

	public int pixelsWide() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int pixelsHigh() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	public CGSize getContentSize() {
		return CGSize.make(pixelsWide(), pixelsHigh());
	}

	public int name() {
		return name;
	}

	/** Nothing was uploaded, so there is nothing to free; the image is kept. */
	public void releaseTexture(GL10 gl) {
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
