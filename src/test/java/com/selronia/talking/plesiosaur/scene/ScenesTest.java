/*
 * These tests cover the scenes reached from the main scene. The camera composes a photo of the
 * current animation frame over a background and can save it, share it or turn it into a puzzle.
 * There is also the puzzle menu, the puzzle game and the More page of market links. layer() finds
 * the wanted layer among the scene's children, and private state such as positions, numbers and
 * labels is read through Host.field. swipe and move wrap Host's drag and touch calls with enough
 * simulated time for the scene to respond.
 */
package com.selronia.talking.plesiosaur.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.selronia.talking.plesiosaur.Host;
import com.selronia.talking.plesiosaur.animation.AniStatusManager;
import com.selronia.talking.plesiosaur.games.layer.PinTuGameLayer;
import com.selronia.talking.plesiosaur.games.layer.PinTuMenuLayer;
import com.selronia.talking.plesiosaur.games.scene.PinTuGameScene;
import com.selronia.talking.plesiosaur.games.scene.PintuMenuScene;
import com.selronia.talking.plesiosaur.layer.GameCameraLayer;
import com.selronia.talking.plesiosaur.layer.GameMoreLayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
	/**
	 * This is the prefix shared by the More page's market links; each icon's link adds its own
	 * name.
	 */
	private static final String MARKET = "market://details?id=com.selronia.talking.";

	/** The photo is the current frame over BG1; save writes a PNG, share opens a chooser, close and game leave. */
	@Test
	public void cameraPhotoSavesSharesClosesAndStartsPuzzle() throws Exception {
		Host.start();
		Host.run(1);
		AniStatusManager ani = AniStatusManager.sharedAniManager();
		// The frame on screen at the moment of the tap is loaded directly, using the name format
		// of the animation node's textures.
		Bitmap frame = GameCameraLayer.initBitmap(ani.getAniName() + String.format("%03d.png", ani.getCurrentStep()));
		Host.tap(33, 444);
		Bitmap photo = Host.field(layer(GameCameraLayer.class), "bitmap");
		// The photo's pixel at (319,479) must equal the frame's pixel at (154,234), and its
		// top-left pixel must equal BG1's. The two must differ, so a single-colour image cannot
		// pass.
		assertEquals(frame.getPixel(154, 234), photo.getPixel(319, 479));
		assertEquals(GameCameraLayer.initBitmap("BG1.jpg").getPixel(0, 0), photo.getPixel(0, 0));
		assertTrue(photo.getPixel(0, 0) != photo.getPixel(319, 479));

		// The folder is emptied so that the save's file is the only one found afterwards.
		File dir = new File("mnt/sdcard");
		for (File f : dir.listFiles())
			f.delete();
		Host.tap(200, 27);
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Talking Plesiosaur\\d{1,3}\\.png"));
		// These are the eight signature bytes that begin every PNG file.
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' };
		assertArrayEquals(png, Arrays.copyOf(Files.readAllBytes(saved[0].toPath()), 8));
		List<Intent> sent = shadowOf(Host.activity.getApplication()).getBroadcastIntents();
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		// The saved file is announced to the media scanner by its file URI.
		assertEquals("file:///mnt/sdcard/" + saved[0].getName(), scan.getDataString());
		assertEquals("Already saved to the photo album", ShadowToast.getTextOfLatestToast());

		Host.tap(40, 27);
		Intent chooser = shadowOf(Host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The trailing id number is stripped, since the id the media store assigns is not fixed.
		assertEquals("content://media/external/images/media/", send.getParcelableExtra(Intent.EXTRA_STREAM).toString().replaceAll("\\d+$", ""));

		Host.tap(280, 27);
		assertTrue(Host.scene() instanceof GameMainScene);
		Host.tap(33, 444);
		photo = Host.field(layer(GameCameraLayer.class), "bitmap");
		Host.tap(120, 27);
		// assertSame shows the puzzle receives the camera's bitmap object itself.
		assertSame(photo, Host.field(layer(PinTuGameLayer.class), "bitmap"));
	}

	/** With no storage to write to, save claims nothing and share sends its text without a crash. */
	@Test
	@Config(shadows = NoMediaStore.class)
	public void cameraWithoutStorageNeitherCrashesNorClaimsASave() {
		Host.start();
		Host.tap(33, 444);
		File dir = new File("mnt/sdcard");
		for (File f : dir.listFiles())
			f.delete();
		// With the folder deleted there is nowhere to write; the finally block recreates it for
		// later tests.
		assertTrue(dir.delete());
		try {
			Host.tap(200, 27);
			// No toast at all is shown, so the failed save makes no claim.
			assertEquals(null, ShadowToast.getLatestToast());
			Host.tap(40, 27);
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(Host.activity).getNextStartedActivity().getAction());
		} finally {
			dir.mkdirs();
		}
	}

	/** A media store whose insert fails. */
	@Implements(MediaStore.Images.Media.class)
	public static class NoMediaStore {
		@Implementation
		protected static String insertImage(ContentResolver cr, Bitmap source, String title, String description) {
			return null;
		}
	}

	/** Swipes page through the six photos, no further than the ends; a steady tap starts one 2 s later; back returns. */
	@Test
	public void puzzleMenuPagesAndStartsTappedPhotoAfterTwoSeconds() {
		Host.start();
		Host.tap(287, 444);
		PinTuMenuLayer menu = layer(PinTuMenuLayer.class);
		// A rightward swipe on the first page stays on page 0.
		swipe(100, 250);
		page(menu, 0);
		// Six leftward swipes move the page from 1 up to 5 and hold it at 5 on the sixth, so pages
		// 0 to 5 hold six photos.
		for (int i = 1; i <= 6; i++) {
			swipe(250, 100);
			page(menu, Math.min(i, 5));
		}
		swipe(100, 250);
		page(menu, 4);

		// A 25-pixel drag must not change the page, since the photo tapped next, photo_05, belongs
		// to page 4.
		Host.drag(160, 240, 185, 240);
		Host.run(2.5);
		Host.tap(160, 240);
		// The menu is still shown 1.9 s after the tap and the game is shown at 2.1 s, which
		// brackets the 2 s delay.
		Host.run(1.9);
		assertTrue(Host.scene() instanceof PintuMenuScene);
		Host.run(0.2);
		Bitmap bitmap = Host.field(layer(PinTuGameLayer.class), "bitmap");
		assertTrue(bitmap.sameAs(GameCameraLayer.initBitmap("photo/photo_05.jpg")));

		Host.back();
		assertTrue(Host.scene() instanceof PintuMenuScene);
		Host.back();
		assertTrue(Host.scene() instanceof GameMainScene);
	}

	/** A drag swaps two pieces and counts a step; the clock runs; view shows the picture; restart; close. */
	@Test
	public void puzzleSwapsCountsClocksViewsRestartsAndCloses() {
		PinTuGameLayer game = puzzle();
		Host.run(3.1);
		// After 3.1 s the clock reads "00:03": minutes and seconds, two digits each.
		assertEquals("00:03", text(game, "time"));
		int[] before = ((int[]) Host.field(game, "numbers")).clone();
		// The piece in the first cell is dragged onto the second, so entries 0 and 1 of numbers
		// trade places.
		move(53, 72, 160, 72);
		int[] after = Host.field(game, "numbers");
		assertEquals(before[0], after[1]);
		assertEquals(before[1], after[0]);
		assertEquals("1", text(game, "step"));

		CCSprite whole = Host.field(game, "rightSprite");
		// The view button shows the whole picture, and the next tap anywhere hides it.
		Host.tap(40, 457);
		assertTrue(whole.getVisible());
		Host.tap(160, 240);
		assertFalse(whole.getVisible());

		CCScene scene = Host.scene();
		Host.tap(80, 457);
		// Restart builds a new scene instead of resetting the current one.
		assertNotSame(scene, Host.scene());
		assertTrue(Host.scene() instanceof PinTuGameScene);
		Host.tap(293, 457);
		assertTrue(Host.scene() instanceof PintuMenuScene);
	}

	/** A drop on the same cell or off the grid snaps back uncounted; solved shows Congratulation!, stops the clock. */
	@Test
	public void puzzleSnapsBackOrWins() {
		PinTuGameLayer game = puzzle();
		int[] before = ((int[]) Host.field(game, "numbers")).clone();
		// (80,100) falls in the start's own cell and (53,450) lies off the grid, so neither drop
		// counts a step.
		move(53, 72, 80, 100);
		move(53, 72, 53, 450);
		assertArrayEquals(before, Host.field(game, "numbers"));
		assertEquals("0", text(game, "step"));
		List<CCSprite> pieces = Host.field(game, "sprites");
		CGPoint p = pieces.get(before[0]).getPosition();
		// The piece returns to the first cell's centre: x = 320/6, which is about 53.33, and y =
		// 72.5.
		assertEquals(320 / 6f, p.x, 0.01);
		assertEquals(72.5, p.y, 0.01);

		// Writing numbers in order makes the puzzle solved without any moves, and the next 0.1 s
		// of frames detects the win.
		Host.set(PinTuGameLayer.class, game, "numbers", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 });
		Host.run(0.1);
		CCLabel won = Host.field(game, "label");
		assertTrue(won.getVisible());
		assertEquals("Congratulation!", won.getString());
		String time = text(game, "time");
		// The time text must not change over 2 more seconds, which shows the clock stopped on the
		// win.
		Host.run(2);
		assertEquals(time, text(game, "time"));
	}

	/** After a win a tap goes back to the puzzle menu, also one near the left edge, which the menu's swipe sees. */
	@Test
	public void tapAfterWinGoesToPuzzleMenu() {
		PinTuGameLayer game = puzzle();
		Host.set(PinTuGameLayer.class, game, "numbers", new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 });
		Host.run(0.1);
		Host.tap(30, 240);
		// The scene change is checked right after the tap, with no time run.
		assertTrue(Host.scene() instanceof PintuMenuScene);
	}

	/** 19 icons on two pages with the arrow hint; a tap opens the icon's market link, or toasts; close. */
	@Test
	public void moreOpensIconLinksPagesAndCloses() {
		Host.start();
		Host.tap(287, 378);
		GameMoreScene more = (GameMoreScene) Host.scene();
		GameMoreLayer icons = layer(GameMoreLayer.class);
		CCSprite left = Host.field(more, "leftSprite"), right = Host.field(more, "rightSprite");
		// The layer's sprites list must hold exactly 19 icons.
		assertEquals(19, ((List<?>) Host.field(icons, "sprites")).size());
		Host.tap(62.67f, 354);
		Intent view = shadowOf(Host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(MARKET + "flyingpterosaur", view.getDataString());

		swipe(250, 100);
		// One swipe moves the icons 300 to the left, and the arrow hint swaps to the other side.
		assertEquals(-300, icons.getPosition().x, 0.1);
		assertTrue(right.getVisible() && !left.getVisible());
		Host.tap(58.67f, 267);
		assertEquals(MARKET + "mammuthu", shadowOf(Host.activity).getNextStartedActivity().getDataString());
		// As in the rate dialog, this makes startActivity fail when nothing resolves, so the tap
		// shows the no-market toast.
		shadowOf(Host.activity.getApplication()).checkActivities(true);
		Host.tap(58.67f, 354);
		assertEquals("You do not have install the app market", ShadowToast.getTextOfLatestToast());
		shadowOf(Host.activity.getApplication()).checkActivities(false);

		swipe(100, 250);
		assertEquals(0, icons.getPosition().x, 0.1);
		assertTrue(left.getVisible() && !right.getVisible());
		Host.tap(293.3f, 444);
		assertTrue(Host.scene() instanceof GameMainScene);
	}

	/** A puzzle of the camera's photo. */
	private static PinTuGameLayer puzzle() {
		Host.start();
		Host.tap(33, 444);
		Host.tap(120, 27);
		return layer(PinTuGameLayer.class);
	}

	/**
	 * This returns the first child of the current scene that has the given type, and fails the
	 * test if there is none.
	 */
	private static <T> T layer(Class<T> type) {
		for (CCNode n : Host.scene().getChildren())
			if (type.isInstance(n))
				return type.cast(n);
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static String text(Object layer, String label) {
		return ((CCLabel) Host.field(layer, label)).getString();
	}

	private static void page(PinTuMenuLayer menu, int id) {
		assertEquals(id, (int) Host.field(menu, "currentId"));
		// Each page is 320 × 0.67 wide, so page 4 sits at x = -857.6.
		assertEquals(-320 * 0.67f * id, menu.getPosition().x, 0.1);
	}

	private static void swipe(float x0, float x1) {
		// Swipes run at a fixed y of 200, and 0.5 s of time lets the paging settle before
		// positions are read.
		Host.drag(x0, 200, x1, 200);
		Host.run(0.5);
	}

	/** A drag with frames between, so the piece follows the finger. */
	private static void move(float x0, float y0, float x1, float y1) {
		// The move is sent before time runs so the piece follows the finger; the up event then
		// drops it, and more time lets it settle.
		Host.touch(MotionEvent.ACTION_DOWN, x0, y0);
		Host.touch(MotionEvent.ACTION_MOVE, x1, y1);
		Host.run(0.05);
		Host.touch(MotionEvent.ACTION_UP, x1, y1);
		Host.run(0.05);
	}
}
