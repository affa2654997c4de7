/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A node of the scene tree. Children are kept sorted by z (equal z in insertion order, later on
 * top). Timers and actions run from the director's frame only while the node is running, that is
 * between onEnter and onExit, and not paused.
 */
public class CCNode {
	protected CGPoint anchorPoint_ = CGPoint.zero();

	CCNode parent;
	final ArrayList<CCNode> children = new ArrayList<CCNode>();
	int zOrder;
	boolean running;
	boolean paused;

	private CGPoint position = CGPoint.zero();
	private CGSize contentSize = CGSize.make(0, 0);
	private float scaleX = 1, scaleY = 1;
	private float rotation;
	private boolean visible = true;
	private int tag;

	private final LinkedHashMap<String, Timer> timers = new LinkedHashMap<String, Timer>();
	private final ArrayList<UpdateCallback> updates = new ArrayList<UpdateCallback>();
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();

	private static class Timer {
		final Method method;
		final float interval;
		float pending, sinceLast;

		Timer(Method method, float interval) {
			this.method = method;
			this.interval = interval;
		}
	}

	public CCNode() {
	}

	// ---- tree ----

	public void addChild(CCNode node) {
		addChild(node, 0);
	}

	public void addChild(CCNode node, int z) {
		node.parent = this;
		insert(node, z);
		if (running)
			node.onEnter();
	}

	public void reorderChild(CCNode node, int z) {
		children.remove(node);
		insert(node, z);
	}

	private void insert(CCNode node, int z) {
		node.zOrder = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, node);
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	public void onEnter() {
		running = true;
		for (CCNode c : new ArrayList<CCNode>(children))
			c.onEnter();
	}

	public void onExit() {
		for (CCNode c : new ArrayList<CCNode>(children))
			c.onExit();
		running = false;
	}

	public void draw(GL10 gl) {
	}

	// ---- geometry ----

	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	public void setPosition(CGPoint p) {
		position.set(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint_.set(x, y);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setContentSize(CGSize size) {
		contentSize = CGSize.make(size.width, size.height);
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/** Kept only; it plays no part in the geometry here. */
	public void setRotation(float r) {
		rotation = r;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setTag(int t) {
		tag = t;
	}

	public int getTag() {
		return tag;
	}

	/** In the parent's space: origin = position - anchor * size * scale, size = size * scale. */
	public CGRect getBoundingBox() {
		float w = contentSize.width * scaleX, h = contentSize.height * scaleY;
		return CGRect.make(position.x - anchorPoint_.x * w, position.y - anchorPoint_.y * h, w, h);
	}

	/** A world (GL) point taken through every ancestor into this node's space. */
	public CGPoint convertToNodeSpace(float x, float y) {
		CGPoint p = parent == null ? CGPoint.ccp(x, y) : parent.convertToNodeSpace(x, y);
		return CGPoint.ccp((p.x - position.x) / scaleX + anchorPoint_.x * contentSize.width,
				(p.y - position.y) / scaleY + anchorPoint_.y * contentSize.height);
	}

	// ---- scheduling and actions ----

	/** Calls this node's public method selector(float dt) every interval seconds. */
	public void schedule(String selector, float interval) {
		try {
			timers.put(selector, new Timer(getClass().getMethod(selector, float.class), interval));
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	/** Calls callback.update(dt) every frame. */
	public void schedule(UpdateCallback callback) {
		if (!updates.contains(callback))
			updates.add(callback);
	}

	public void unschedule(UpdateCallback callback) {
		updates.remove(callback);
	}

	/** Starts the action now (it reads its start values from this node). */
	public void runAction(CCAction action) {
		action.start(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	public void pauseSchedulerAndActions() {
		paused = true;
	}

	private boolean live() {
		return running && !paused;
	}

	/** One frame of this node's update callbacks, timers and actions. */
	void tick(float dt) {
		for (UpdateCallback u : new ArrayList<UpdateCallback>(updates))
			if (live() && updates.contains(u))
				u.update(dt);
		for (Map.Entry<String, Timer> e : new ArrayList<Map.Entry<String, Timer>>(timers.entrySet())) {
			Timer t = e.getValue();
			if (!live() || timers.get(e.getKey()) != t)
				continue;
			t.pending += dt;
			t.sinceLast += dt;
			if (t.pending >= t.interval) {
				t.pending -= t.interval;
				float elapsed = t.sinceLast;
				t.sinceLast = 0;
				perform(this, t.method, elapsed);
			}
		}
		for (CCAction a : new ArrayList<CCAction>(actions))
			if (live() && actions.contains(a) && a.step(dt) >= 0)
				actions.remove(a);
	}

	/** Calls a selector's method; what the method throws comes through unwrapped. */
	public static void perform(Object target, Method method, Object... args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException x) {
			throw x.getCause() instanceof RuntimeException ? (RuntimeException) x.getCause() : new RuntimeException(x.getCause());
		} catch (IllegalAccessException x) {
			throw new RuntimeException(x);
		}
	}
}
