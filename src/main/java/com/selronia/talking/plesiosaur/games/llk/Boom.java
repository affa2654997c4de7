/*
 * Plays a strip of equal-width frames laid side by side at one spot: each logic call moves to the
 * next frame, and draw clips to one frame's box and shifts the strip under it.
 */
package com.selronia.talking.plesiosaur.games.llk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * @Description: 爆炸效果类, 把爆炸图按帧切开逐帧播放
 */
public class Boom {
	private Bitmap bmpBoom; // 爆炸图, 各帧横向排列
	private int boomX, boomY;
	private int cureentFrameIndex; // 当前播放到第几帧
	private int totleFrame;
	private int frameW, frameH;
	public boolean playEnd;

	public Boom(Bitmap bmpBoom, int x, int y, int totleFrame) {
		this.bmpBoom = bmpBoom;
		this.boomX = x;
		this.boomY = y;
		this.totleFrame = totleFrame;
		// totleFrame must be at least 1; a 300-pixel-wide strip of 5 frames gives 60-pixel frames.
		frameW = bmpBoom.getWidth() / totleFrame;
		frameH = bmpBoom.getHeight();
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.save();
		// Only the current frame of the strip shows through the clip.
		canvas.clipRect(boomX, boomY, boomX + frameW, boomY + frameH);
		// With frameW 60, frame 2 shifts the strip left by 120 so its third frame falls inside the
		// clip.
		canvas.drawBitmap(bmpBoom, boomX - cureentFrameIndex * frameW, boomY, paint);
		canvas.restore();
	}

	public void logic() {
		if (cureentFrameIndex < totleFrame - 1) {
			cureentFrameIndex++;
		} else {
			playEnd = true;
		}
	}
}
