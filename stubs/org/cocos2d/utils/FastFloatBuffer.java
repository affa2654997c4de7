/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** A direct float buffer (bytes) written through put and position. */
public class FastFloatBuffer {
	public final FloatBuffer bytes;

	public FastFloatBuffer(int n) {
		bytes = ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public FastFloatBuffer put(float f) {
		bytes.put(f);
		return this;
	}

	public void put(int index, float f) {
		bytes.put(index, f);
	}

	public void position(int p) {
		bytes.position(p);
	}
}
