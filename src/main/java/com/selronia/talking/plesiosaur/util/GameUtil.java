/*
 * Builds a rectangle from two points, measuring y from the top of the 480-high game. For example,
 * start (10, 20) and end (50, 100) give x 10, y 380, width 40 and height 80.
 */
package com.selronia.talking.plesiosaur.util;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GameUtil {	
	public static CGRect getRectFormPsPoint(CGPoint startPoint,  CGPoint endPoint) {
		float x = startPoint.x;
		float y = Game.GameHight - endPoint.y;
		float w = endPoint.x - startPoint.x;
		float h = endPoint.y - startPoint.y;
		return CGRect.make(x, y, w, h);
	}
}
