/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Holds the running scene, runs the frame loop on the main Looper (about every 16 ms, timed by
 * SystemClock.uptimeMillis) and hands the view's touches to menus and layers.
 */
public class CCDirector {
	private static final long FRAME_MS = 16;
	private static CCDirector instance;

	/** The activity of the view given to attachInView. */
	public static Activity theApp;
	/** There is no GL context here: always null. */
	public static GL10 gl;

	private CCGLSurfaceView view;
	private CGSize winSize = CGSize.make(0, 0);
	private CCScene runningScene;
	private CCMenu touchMenu;

	private Handler handler;
	private boolean looping;
	private long lastFrame;
	private final Runnable frame = new Runnable() {
		public void run() {
			if (!looping)
				return;
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			if (runningScene != null)
				visit(runningScene, dt);
			if (looping)
				handler.postDelayed(this, FRAME_MS);
		}
	};

	private CCDirector() {
	}

	public static CCDirector sharedDirector() {
		if (instance == null)
			instance = new CCDirector();
		return instance;
	}

	public void attachInView(CCGLSurfaceView v) {
		view = v;
		theApp = (Activity) v.getContext();
	}

	public Activity getActivity() {
		return view == null ? null : (Activity) view.getContext();
	}

	/** The design size that winSize() returns and convertToGL maps to. */
	public void setScreenSize(float w, float h) {
		winSize = CGSize.make(w, h);
	}

	public CGSize winSize() {
		return CGSize.make(winSize.width, winSize.height);
	}

	/** A view pixel (y down) to the design size (y up). */
	public CGPoint convertToGL(CGPoint p) {
		float vw = view != null && view.getWidth() > 0 ? view.getWidth() : winSize.width;
		float vh = view != null && view.getHeight() > 0 ? view.getHeight() : winSize.height;
		return CGPoint.ccp(p.x * winSize.width / vw, winSize.height - p.y * winSize.height / vh);
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
		startLoop();
	}

	/** At once: the old scene gets onExit, then the new one runs and gets onEnter. */
	public void replaceScene(CCScene scene) {
		touchMenu = null;
		if (runningScene != null)
			runningScene.onExit();
		runningScene = scene;
		scene.onEnter();
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void pause() {
		stopLoop();
	}

	public void resume() {
		startLoop();
	}

	/** Stops the loop, exits the running scene and drops this director. */
	public void end() {
		stopLoop();
		if (runningScene != null)
			runningScene.onExit();
		runningScene = null;
		if (instance == this)
			instance = null;
	}

	private void startLoop() {
		stopLoop();
		handler = new Handler(Looper.getMainLooper());
		looping = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MS);
	}

	private void stopLoop() {
		looping = false;
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	private void visit(CCNode node, float dt) {
		if (node.running && !node.paused)
			node.tick(dt);
		for (CCNode c : new ArrayList<CCNode>(node.children))
			visit(c, dt);
	}

	/**
	 * A touch from the view. On ACTION_DOWN the topmost touch-enabled, visible menu with an item
	 * under the point takes the whole touch; otherwise every touch-enabled layer of the running
	 * scene gets it.
	 */
	public void dispatchTouch(MotionEvent event) {
		if (runningScene == null)
			return;
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchMenu = null;
			for (CCNode n : topmostFirst()) {
				if (n instanceof CCMenu && ((CCMenu) n).isTouchEnabled() && shown(n) && ((CCMenu) n).ccTouchesBegan(event)) {
					touchMenu = (CCMenu) n;
					return;
				}
			}
		} else if (touchMenu != null) {
			if (action == MotionEvent.ACTION_MOVE) {
				touchMenu.ccTouchesMoved(event);
			} else if (action == MotionEvent.ACTION_UP) {
				CCMenu m = touchMenu;
				touchMenu = null;
				m.ccTouchesEnded(event);
			}
			return;
		}
		for (CCNode n : topmostFirst()) {
			if (!(n instanceof CCLayer) || n instanceof CCMenu)
				continue;
			CCLayer layer = (CCLayer) n;
			if (!n.running || !layer.isTouchEnabled())
				continue;
			if (action == MotionEvent.ACTION_DOWN)
				layer.ccTouchesBegan(event);
			else if (action == MotionEvent.ACTION_MOVE)
				layer.ccTouchesMoved(event);
			else if (action == MotionEvent.ACTION_UP)
				layer.ccTouchesEnded(event);
		}
	}

	private static boolean shown(CCNode n) {
		for (; n != null; n = n.parent)
			if (!n.getVisible())
				return false;
		return true;
	}

	/** The running scene's nodes, the last drawn first. */
	private List<CCNode> topmostFirst() {
		ArrayList<CCNode> out = new ArrayList<CCNode>();
		drawOrder(runningScene, out);
		Collections.reverse(out);
		return out;
	}

	private static void drawOrder(CCNode node, List<CCNode> out) {
		for (CCNode c : node.children)
			if (c.zOrder < 0)
				drawOrder(c, out);
		out.add(node);
		for (CCNode c : node.children)
			if (c.zOrder >= 0)
				drawOrder(c, out);
	}
}
