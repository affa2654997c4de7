/*
 * These tests drive the running game through Host with taps, drags and simulated time. They then
 * check the animation name in the shared AniStatusManager, the sounds the sound pool records as
 * played, and the texture on the main layer's animation node. Most tests first wait out the
 * prologue with afterPrologue, because input is ignored until the prologue ends. Each input's
 * expected animation, sound and timing is given as parallel arrays or as case rows.
 */
package com.selronia.talking.plesiosaur.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selronia.talking.plesiosaur.Host;
import com.selronia.talking.plesiosaur.R;
import com.selronia.talking.plesiosaur.animation.AniStatusManager;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainSceneTest {

	/** Each button starts its animation; the frames shown follow it and its first sound plays at its step. */
	@Test
	public void actionButtonsPlayTheirAnimationsAndSounds() {
		// All five buttons are tapped in one session, so each tap must start its own animation
		// even while the previous one is still running.
		AniStatusManager ani = afterPrologue();
		float[][] at = { { 33, 162 }, { 33, 78 }, { 287, 162 }, { 287, 246 }, { 33, 246 } };
		int[] step = { 1, 15, 7, 12, 13 };
		int[] sound = { R.raw.action1_1, R.raw.action2_15, R.raw.action3_7, R.raw.action4_12, R.raw.action5_13 };
		CCNode aniNode = Host.field(Host.field(Host.scene(), "mainLayer"), "aniNode");
		for (int i = 0; i < 5; i++) {
			// The record is cleared before each button so that a sound left from the previous
			// animation cannot pass this button's check.
			Host.soundPool().clearPlayed();
			Host.tap(at[i][0], at[i][1]);
			String name = "action" + (i + 1) + "/Action" + (i + 1) + "_";
			assertEquals(name, ani.getAniName());
			// Frames are taken to advance every 0.08 s, so this run ends just before the sound's
			// step. For action2 (step 15) it runs 1.12 s and the sound must not have played yet;
			// the next 0.1 s crosses the step.
			Host.run((step[i] - 1) * 0.08);
			assertFalse(name, Host.soundPool().wasResourcePlayed(sound[i]));
			Host.run(0.1);
			assertTrue(name, Host.soundPool().wasResourcePlayed(sound[i]));
			// The shown texture is the step before getCurrentStep, padded to three digits: for
			// example, step 16 gives "..._015.png".
			assertEquals(name + String.format("%03d.png", ani.getCurrentStep() - 1), Host.field(aniNode, "texturepath"));
		}
	}

	/** Head, belly, front foot and back foot areas (GameControlLayer.initRects at scale 2/3 x 0.6). */
	@Test
	public void bodyTouchesPlayTheirAnimationsAndSounds() {
		AniStatusManager ani = afterPrologue();
		// Each row holds tap x, tap y, the expected animation name and the expected sound
		// resource; both foot areas expect the same sound.
		Object[][] cases = { { 33f, 204f, "head/TouchHead_", R.raw.head_0 },
				{ 160f, 250f, "belly/TouchBelly_", R.raw.belly_0 },
				{ 90f, 180f, "feet2/TouchFeet2_", R.raw.feet2_0 },
				{ 250f, 200f, "feet/TouchFeet1_", R.raw.feet2_0 } };
		for (Object[] c : cases) {
			Host.soundPool().clearPlayed();
			Host.tap((Float) c[0], (Float) c[1]);
			assertEquals(c[2], ani.getAniName());
			Host.run(0.1);
			assertTrue((String) c[2], Host.soundPool().wasResourcePlayed((Integer) c[3]));
		}
	}

	/** A drag of 100 does nothing; one of 150 turns right, back turns left, then an idle follows. */
	@Test
	public void horizontalSwipesTurn() {
		AniStatusManager ani = afterPrologue();
		// The current idle name is kept so the test can show that the short drag leaves it running
		// rather than starting another animation.
		String idle = ani.getAniName();
		Host.drag(90, 400, 190, 400);
		assertEquals(idle, ani.getAniName());
		Host.drag(90, 400, 240, 400);
		assertEquals("turnr/TurnRight_", ani.getAniName());
		Host.run(0.1);
		assertTrue(Host.soundPool().wasResourcePlayed(R.raw.turnr));
		Host.drag(240, 400, 90, 400);
		assertEquals("turnl/TurnLeft_", ani.getAniName());
		Host.run(0.1);
		assertTrue(Host.soundPool().wasResourcePlayed(R.raw.turnl));
		// Four seconds is taken as long enough for the turn to end and an idle to start; any of
		// the three idles passes.
		Host.run(4);
		assertTrue(ani.getAniName(), ani.getAniName().matches("idle[123]/Idle[123]_"));
	}

	/** A touch beside the leaf does nothing; on it the leaf pulses and particles burst at 200,100 for 0.5 s. */
	@Test
	public void leafPulsesAndBurstsParticles() {
		Host.start();
		Object back = Host.field(Host.scene(), "backGround");
		CCSprite leaf = Host.field(back, "leaf");
		CCQuadParticleSystem emitter = Host.field(back, "emitter_1");
		Host.tap(215, 50);
		// Time is run after the miss so that a pulse, had one started, would already show in the
		// scale.
		Host.run(0.05);
		assertFalse(emitter.getActive());
		assertEquals(1f, leaf.getScaleX(), 0.001);
		Host.tap(240, 50);
		assertTrue(emitter.getActive());
		assertEquals(200, emitter.getPosition().x, 0);
		assertEquals(100, emitter.getPosition().y, 0);
		Host.run(0.05);
		// The pulse reaches 1.2 within 0.05 s and is back to 1 by 0.25 s, while the emitter stays
		// active until somewhere between 0.25 and 0.55 s.
		assertEquals(1.2f, leaf.getScaleX(), 0.001);
		Host.run(0.2);
		assertEquals(1f, leaf.getScaleX(), 0.001);
		assertTrue(emitter.getActive());
		Host.run(0.3);
		assertFalse(emitter.getActive());
	}

	/** During the prologue (filter 8) buttons, touches and swipes (index 8) are ignored. */
	@Test
	public void prologueIgnoresButtonsTouchesAndSwipes() {
		Host.start();
		Host.tap(33, 162);
		Host.tap(33, 204);
		Host.drag(90, 400, 240, 400);
		// Only the animation name is checked: it is still the prologue after a button tap, a body
		// tap and a long swipe.
		assertEquals("prologue/Prologue_", AniStatusManager.sharedAniManager().getAniName());
	}

	private static AniStatusManager afterPrologue() {
		Host.start();
		// 7.5 s is assumed to cover the whole prologue; if it does not, the assertion fails and
		// shows the name still playing.
		Host.run(7.5);
		AniStatusManager ani = AniStatusManager.sharedAniManager();
		assertTrue(ani.getAniName(), ani.getAniName().startsWith("idle"));
		return ani;
	}
}
