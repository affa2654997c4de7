/*
 * These tests check behaviour at the activity level: the startup order of scene, prologue and
 * listening idle; the rate and info dialogs; the back key moving between scenes and finally
 * finishing the activity; the banner ad's visibility; and the pop-up after leaving More. Each test
 * starts a fresh game through Host and reads results from Robolectric shadows: started intents,
 * the latest dialog and the latest toast.
 */
package com.selronia.talking.plesiosaur.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.selronia.talking.plesiosaur.Host;
import com.selronia.talking.plesiosaur.R;
import com.selronia.talking.plesiosaur.animation.AniStatusManager;
import com.selronia.talking.plesiosaur.games.scene.PinTuGameScene;
import com.selronia.talking.plesiosaur.scene.GameCameraScene;
import com.selronia.talking.plesiosaur.scene.GameMainScene;
import com.selronia.talking.plesiosaur.scene.GameMoreScene;
import com.selronia.talking.plesiosaur.util.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The start: main scene, the prologue with its sound, then an idle animation that listens. */
	@Test
	public void startPlaysPrologueThenIdleAndListens() {
		Host.start();
		AniStatusManager ani = AniStatusManager.sharedAniManager();
		assertTrue(Host.scene() instanceof GameMainScene);
		assertEquals("prologue/Prologue_", ani.getAniName());
		// At 0.5 s the prologue sound has played but recording is still off; recording turns on
		// only once the idle animation runs.
		Host.run(0.5);
		assertTrue(Host.soundPool().wasResourcePlayed(R.raw.prologue));
		assertFalse(ani.mRap.isCanRecording());
		Host.run(7.5);
		// Only idle 2 or 3 is accepted right after the prologue, while other tests also accept
		// idle1.
		assertTrue(ani.getAniName(), ani.getAniName().matches("idle[23]/Idle[23]_"));
		assertTrue(ani.mRap.isRunning() && ani.mRap.isCanRecording());
	}

	@Test
	public void rateDialogRatesSharesAndCloses() {
		Host.start();
		Host.tap(287, 78);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof RateDialog && dialog.isShowing());

		dialog.findViewById(R.id.rateBtn).performClick();
		Intent rate = shadowOf(Host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Game.emailbody, rate.getDataString());
		// With checkActivities(true), Robolectric makes startActivity fail when nothing resolves
		// the intent, so the second rate press takes the error path and shows the toast.
		shadowOf(Host.activity.getApplication()).checkActivities(true);
		dialog.findViewById(R.id.rateBtn).performClick();
		assertEquals("You do not have install the app market", ShadowToast.getTextOfLatestToast());
		// This setting is switched back off so the share intent below is recorded normally.
		shadowOf(Host.activity.getApplication()).checkActivities(false);

		dialog.findViewById(R.id.shareBtn).performClick();
		Intent share = shadowOf(Host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Game.emailbody, share.getStringExtra(Intent.EXTRA_TEXT));

		dialog.findViewById(R.id.closeBtn).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Back: More goes to main, a puzzle taken from the camera goes to main, main closes the app. */
	@Test
	public void backKeyGoesBackThenCloses() {
		Host.start();
		Host.tap(287, 378);
		assertTrue(Host.scene() instanceof GameMoreScene);
		Host.back();
		assertTrue(Host.scene() instanceof GameMainScene);

		// The tap at 33,444 opens the camera, and 120,27 then turns its photo into a puzzle. Back
		// from that puzzle skips the camera and returns to main.
		Host.tap(33, 444);
		assertTrue(Host.scene() instanceof GameCameraScene);
		Host.tap(120, 27);
		assertTrue(Host.scene() instanceof PinTuGameScene);
		Host.back();
		assertTrue(Host.scene() instanceof GameMainScene);
		// The activity keeps running until back is pressed on the main scene itself.
		assertFalse(Host.activity.isFinishing());
		Host.back();
		assertTrue(Host.activity.isFinishing());
	}

	@Test
	public void bannerShowsOnMainAndHidesOnCamera() {
		Host.start();
		// The banner is read from the activity's private adView field.
		View banner = Host.field(Host.activity, "adView");
		Host.tap(33, 444);
		assertEquals(View.GONE, banner.getVisibility());
		Host.tap(280, 27);
		assertTrue(Host.scene() instanceof GameMainScene);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	/** Back from More to main asks for a full-screen ad: its stand-in dialog shows, and its button closes it. */
	@Test
	public void backFromMoreShowsPopUpAdThatItsButtonCloses() {
		Host.start();
		Host.tap(287, 378);
		// No dialog exists before back, so the one found afterwards comes from leaving More.
		assertNull(ShadowDialog.getLatestDialog());
		Host.back();
		// Time is run so that work posted by the back press can show the dialog.
		Host.run(0.1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run(0.1);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void infoMenuOpensInfoDialogThatItsButtonCloses() {
		Host.start();
		// clickMenuItem returns true only if the activity handled the info item.
		assertTrue(shadowOf(Host.activity).clickMenuItem(R.id.info));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InfoDialog && dialog.isShowing());
		dialog.findViewById(R.id.infoBtn).performClick();
		assertFalse(dialog.isShowing());
	}
}
