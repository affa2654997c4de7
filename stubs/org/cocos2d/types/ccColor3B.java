/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.types;

public class ccColor3B {
	public static final ccColor3B ccBLACK = new ccColor3B(0, 0, 0);
	public static final ccColor3B ccWHITE = new ccColor3B(255, 255, 255);
	public static final ccColor3B ccRED = new ccColor3B(255, 0, 0);

	public int r, g, b;

	public ccColor3B(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
