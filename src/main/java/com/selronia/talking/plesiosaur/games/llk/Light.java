package com.selronia.talking.plesiosaur.games.llk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * @Description: 爆炸逻辑类
 * 
 * 
 */
public class Light {
	private int speed = 10; // 动画速度
	private int cureentFrameIndex; // 当前播放到第几帧
	private int boomX, boomY;
	public boolean playEnd;

	private int direction; // 爆炸方向 , 1:横向, 其他:竖向

	private int frameW, frameH;

	private Bitmap bmpBoom;

	/**
	 * 
	 * @param art
	 *            爆炸图
	 * @param bX
	 *            爆炸起始X
	 * @param bY
	 *            爆炸起始Y
	 * @param direction
	 *            爆炸方向, 1:横向, 其他:竖向
	 * @param distance
	 *            到达目标点 距离
	 */
	public Light(Bitmap art, int bX, int bY, int direction, int distance) {

		bmpBoom = art;
		this.boomX = bX;
		this.boomY = bY;
		this.direction = direction;


		// Along the travel direction the clip length is the distance. Across it, the length is the
		// bitmap height times the scale, cut to whole pixels after the product.
		if (direction == 1) {
			frameW = distance;
			frameH = (int) (art.getHeight() * AnimalActivity.scaleY);
		} else {
			frameW = (int) (art.getHeight() * AnimalActivity.scaleX);
			frameH = distance;
		}

	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.save();
		// The clip keeps only the frame rectangle visible while the bitmap slides back under it by
		// speed pixels per frame.
		canvas.clipRect(boomX, boomY, boomX + frameW, boomY + frameH);
		if (direction == 1) {
			canvas.drawBitmap(bmpBoom, boomX - cureentFrameIndex * speed, boomY,
					paint);
		} else {
			canvas.drawBitmap(bmpBoom, boomX, boomY - cureentFrameIndex * speed,
					paint);
		}

		canvas.restore();
	}

	public void logic() {
		// Frames run 0 to 5, so the bitmap moves at most 5 * 10 = 50 px. playEnd is set on the
		// call after the fifth step.
		if (cureentFrameIndex < 5) {
			cureentFrameIndex++;
		} else {
			playEnd = true;
		}
	}

}
