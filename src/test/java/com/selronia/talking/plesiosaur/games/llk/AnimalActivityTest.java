package com.selronia.talking.plesiosaur.games.llk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.selronia.talking.plesiosaur.Host;
import com.selronia.talking.plesiosaur.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The link-link game as a user plays it: AnimalActivity's MysurfaceView on a surface of its size. */
@RunWith(RobolectricTestRunner.class)
public class AnimalActivityTest {
	private static final String[] ITEMS = {"refresh_count", "tishi_count", "zhadan_count", "buxie_count", "exchange_count", "jinghua_count"};
	private final AtomicInteger posted = new AtomicInteger();
	private final SharedPreferences pre = RuntimeEnvironment.getApplication().getSharedPreferences("myshare", 0);
	private AnimalActivity act;
	private MysurfaceView v;

	@After
	public void stop() {
		leave();
	}

	/** Menu: new game over none, "Covering game?" over a saved one (no: menu, yes: level 1). */
	@Test
	public void newGameAsksBeforeCoveringTheSavedOne() {
		start();
		tap(r("GameMenu_newgame"));
		assertEquals(1, MysurfaceView.gameState);
		assertFalse(f("flag_newgame"));
		back();
		assertTrue(f("flag_exit"));
		tap(r("r_yes"));
		assertEquals(0, MysurfaceView.gameState);
		assertEquals(1, pre.getInt("flag", 0));

		tap(r("GameMenu_newgame"));
		assertTrue(f("flag_newgame"));
		tap(r("r_no"));
		assertEquals(0, MysurfaceView.gameState);
		tap(r("GameMenu_newgame"));
		tap(r("r_yes"));
		assertEquals(1, MysurfaceView.gameState);
		assertFalse(f("flag_newgame"));
		until(() -> (int) f("elapsedSeconds") > 0);
	}

	/** Help and back, level select with only "last" + 1 levels open, exit. */
	@Test
	public void menuShowsHelpAndUnlockedLevelsAndExits() {
		pre.edit().putInt("last", 1).commit();
		start();
		tap(r("GameMenu_help"));
		assertEquals(103, MysurfaceView.gameState);
		back();
		assertEquals(0, MysurfaceView.gameState);
		tap(r("GameMenu_guan"));
		assertEquals(100, MysurfaceView.gameState);
		assertArrayEquals(new int[] {1, 1, 0}, Arrays.copyOf((int[]) f("guan_flag"), 3));
		Rect[] guan = f("rect_guan");
		tap(guan[2]);
		assertEquals(100, MysurfaceView.gameState);
		back();
		tap(r("GameMenu_exit"));
		assertTrue(act.isFinishing());
	}

	/** Pairs linked straight, with one and two turns score 50, 100, 150 and vanish; a cleared board wins. */
	@Test
	public void linkedPairsVanishAndScoreAndAClearedBoardOpensTheNextLevel() {
		start();
		tap(r("GameMenu_newgame"));
		board(1, 1, 0, 1, 2, 0, 2, 3, 1, 3, 4, 1, 4, 1, 2, 4, 4, 2, 4, 2, 3, 4, 3, 3);
		f("rd_daoju", new int[] {1, 2, 3});
		cell(1, 1);
		cell(4, 2);
		frames(3);
		assertEquals(0, map()[1][1]);
		assertEquals(0, (int) f("score"));
		assertTrue(played(R.raw.choose));

		pair(1, 1, 1, 2, 50);
		assertEquals(100, map()[1][2]);
		pair(2, 3, 3, 4, 150);
		pair(4, 1, 4, 4, 300);
		assertTrue(played(R.raw.disappear3));
		pair(4, 2, 4, 3, 350);
		assertTrue(f("flag_win"));
		assertTrue(played(R.raw.win));
		tap(r("r_yes"));
		assertEquals(2, MysurfaceView.gameState);
		assertEquals(1, ((int[]) f("guan_flag"))[1]);
		// the reward cell gave a bomb, four quick matches a refresh or a hint
		until(() -> (int) f("refresh_count") + (int) f("tishi_count") == 1);
		assertEquals(1, (int) f("zhadan_count"));
		leave();
		assertEquals(1, pre.getInt("last", 0));
	}

	/** Answering no to the win dialog still keeps the next level open. */
	@Test
	public void aWonLevelOpensTheNextOneAlsoWhenTheWinDialogIsAnsweredNo() {
		start();
		tap(r("GameMenu_newgame"));
		board(1, 1, 0, 1, 2, 0);
		pair(1, 1, 1, 2, 50);
		assertTrue(f("flag_win"));
		tap(r("r_no"));
		assertEquals(1, pre.getInt("last", 0));
	}

	/** The clock's last second gives the lose dialog with its sound; yes plays the level again. */
	@Test
	public void clockRunningOutGivesTheLoseDialog() {
		start();
		tap(r("GameMenu_newgame"));
		f("elapsedSeconds", (int) f("time") - 1);
		until(() -> f("flag_lose"));
		assertTrue(played(R.raw.lose));
		tap(r("r_yes"));
		assertFalse(f("flag_lose"));
	}

	/** Level 19, opened from the third page of the level select, deals a second board before it is won. */
	@Test
	public void levels19To27ClearTwoBoards() {
		pre.edit().putBoolean("tongguan", true).commit();
		start();
		tap(r("GameMenu_guan"));
		swipe(200, 300, 100);
		swipe(200, 300, 100);
		assertEquals(102, MysurfaceView.gameState);
		tap(((Rect[]) f("rect_guan"))[0]);
		assertEquals(19, MysurfaceView.gameState);
		board(1, 1, 0, 1, 2, 0);
		pair(1, 1, 1, 2, 50);
		until(() -> map()[3][3] != 100); // the second board
		assertFalse(f("flag_win"));
		board(1, 1, 0, 1, 2, 0);
		pair(1, 1, 1, 2, 100);
		assertTrue(f("flag_win"));
		assertEquals(19, MysurfaceView.gameState);
	}

	/** Blood, exchange, hint, bomb, refresh and purify, each tapped once with a count of one. */
	@Test
	public void itemsDoTheirWorkAndSpendTheirCount() {
		start();
		tap(r("GameMenu_newgame"));
		board();
		for (int x = 1; x < 5; x++) {
			Arrays.fill(map()[x], 1, 5, x - 1);
		}
		for (String item : ITEMS) {
			f(item, 1);
		}
		f("rd_daoju", new int[3]);
		f("elapsedSeconds", 50);
		tap(r("rl_buxie"));
		assertTrue((int) f("elapsedSeconds") < 50);
		tap(r("rl_exchange"));
		assertEquals(3, cells().distinct().count());
		tap(r("rl_tishi"));
		until(() -> (int) f("score") == 50);
		frames(1);
		assertEquals(14, cells().count());
		tap(r("rl_zhadan"));
		assertEquals(2, cells().distinct().count());
		int[] left = cells().sorted().toArray();
		tap(r("rl_refresh"));
		assertArrayEquals(left, cells().sorted().toArray());
		tap(r("rl_jinghua"));
		assertEquals(0, cells().count());
		assertTrue(f("flag_win"));
		for (String item : ITEMS) {
			assertEquals(item, 0, (int) f(item));
		}
	}

	/** Pause, leaving and continuing the saved game, back without saving. */
	@Test
	public void pauseAskThenLeavingKeepsTheGameAndBackWithoutSavingClearsIt() {
		start();
		tap(r("GameMenu_newgame"));
		tap(v.getWidth() - 30, 15);
		assertTrue(f("ispause"));
		assertEquals(null, f("timer"));
		tap(r("r_yes"));
		assertFalse(f("ispause"));
		assertTrue(f("timer") != null);
		tap(v.getWidth() - 30, 15);
		tap(r("r_no"));
		assertEquals(0, MysurfaceView.gameState);
		tap(r("GameMenu_begin"));
		assertEquals(0, MysurfaceView.gameState);

		tap(r("GameMenu_newgame"));
		f("score", 500);
		f("zhadan_count", 2);
		int[][] saved = Arrays.stream(map()).map(int[]::clone).toArray(int[][]::new);
		leave();
		assertTrue(act.isFinishing());
		start();
		tap(r("GameMenu_begin"));
		assertEquals(1, MysurfaceView.gameState);
		assertTrue(Arrays.deepEquals(saved, map()));
		assertEquals(500, (int) f("score"));
		back();
		tap(r("r_no"));
		assertEquals(0, MysurfaceView.gameState);
		assertEquals(0, pre.getInt("flag", 1));
		assertEquals(0, (int) f("zhadan_count"));
	}

	/** A game saved while paused comes back paused, its clock still until continue. */
	@Test
	public void aGameSavedWhilePausedComesBackWithItsClockStopped() {
		start();
		tap(r("GameMenu_newgame"));
		tap(v.getWidth() - 30, 15);
		back();
		tap(r("r_yes"));
		assertTrue(pre.getBoolean("ispause", false));
		tap(r("GameMenu_begin"));
		assertTrue(f("ispause"));
		assertTrue(f("timer") == null);
		tap(r("r_yes"));
		assertTrue(f("timer") != null);
	}

	/** With all 27 levels open, leaving with or without saving and the surface going keep them all open. */
	@Test
	public void savesKeepAllLevelsOpenOnceEveryLevelIsOpen() {
		pre.edit().putInt("last", 26).commit();
		start();
		tap(r("GameMenu_newgame"));
		back();
		tap(r("r_yes"));
		assertEquals(26, pre.getInt("last", 0));
		tap(r("GameMenu_begin"));
		back();
		tap(r("r_no"));
		assertEquals(26, pre.getInt("last", 0));
		tap(r("GameMenu_newgame"));
		leave();
		assertEquals(26, pre.getInt("last", 0));
		start();
		tap(r("GameMenu_guan"));
		assertTrue(Arrays.stream((int[]) f("guan_flag")).allMatch(g -> g == 1));
	}

	/** link(): straight, one turn, two turns; refuses other pictures, one cell, empty cells, a boxed-in cell. */
	@Test
	public void linkAllowsAtMostTwoTurns() {
		start();
		tap(r("GameMenu_newgame"));
		int[][] m = map();
		for (int x = 1; x < 5; x++) {
			Arrays.fill(m[x], 1, 5, 5);
		}
		m[1][1] = m[4][1] = 0;
		m[2][2] = m[3][3] = 1;
		assertEquals(4, link(1, 1, 4, 1));
		assertEquals(0, link(2, 2, 3, 3));
		assertEquals(0, link(1, 1, 1, 2));
		assertEquals(0, link(1, 1, 1, 1));
		assertEquals(0, link(0, 0, 0, 1));
		m[2][3] = 100;
		assertEquals(3, link(2, 2, 3, 3));
		assertEquals(new Point(2, 3), ((ArrayList<?>) f("path")).get(1));
		m[1][2] = m[1][3] = 100;
		m[1][4] = 0;
		assertEquals(2, link(1, 1, 1, 4));
	}

	private int link(int x1, int y1, int x2, int y2) {
		return v.link(new Point(x1, y1), new Point(x2, y2)) ? ((ArrayList<?>) f("path")).size() : 0;
	}

	private IntStream cells() {
		return Arrays.stream(map()).flatMapToInt(Arrays::stream).filter(c -> c != 100);
	}

	/** Taps two cells; the game thread scores the pair, then takes it off on that frame. */
	private void pair(int x1, int y1, int x2, int y2, int score) {
		cell(x1, y1);
		cell(x2, y2);
		until(() -> (int) f("score") == score);
		frames(1);
	}

	private void leave() {
		surface(false);
		until(() -> !((Thread) f("thread")).isAlive());
	}

	private void start() {
		MysurfaceView.gameState = 0;
		act = Robolectric.buildActivity(AnimalActivity.class).setup().get();
		v = act.findViewById(R.id.myview);
		Bitmap device = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		f("sfh", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class}, (p, m, a) -> {
			if (m.getName().equals("lockCanvas")) {
				return new Canvas(device);
			}
			posted.incrementAndGet();
			return null;
		}));
		surface(true);
	}

	private void surface(boolean up) {
		var h = shadowOf(v).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : h.getCallbacks()) {
			if (up) {
				c.surfaceCreated(h);
			} else {
				c.surfaceDestroyed(h);
			}
		}
	}

	private void back() {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private void tap(Rect r) {
		tap(r.centerX(), r.centerY());
	}

	private void tap(int x, int y) {
		swipe(x, y, x);
	}

	private void cell(int x, int y) {
		Point p = v.indexToScreen(x, y);
		int half = (int) f("iconSize") / 2;
		swipe(p.x + half, p.y + half, p.x + half);
	}

	/** A touch from (x, y) to (x2, y), given between two frames of the game thread. */
	private void swipe(int x, int y, int x2) {
		frames(1);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x2, y);
	}

	private void touch(int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private void frames(int n) {
		int end = posted.get() + n;
		until(() -> posted.get() >= end);
	}

	private static void until(BooleanSupplier c) {
		for (int i = 0; !c.getAsBoolean() && i < 1000; i++) {
			LockSupport.parkNanos(5_000_000);
		}
		assertTrue(c.getAsBoolean());
	}

	/** Empties the board, then puts picture p at each x, y of the (x, y, p) triples. */
	private void board(int... cells) {
		for (int[] column : map()) {
			Arrays.fill(column, 100);
		}
		for (int i = 0; i < cells.length; i += 3) {
			map()[cells[i]][cells[i + 1]] = cells[i + 2];
		}
	}

	private int[][] map() {
		return f("map");
	}

	private Rect r(String name) {
		return f(name);
	}

	private <T> T f(String name) {
		return Host.field(MysurfaceView.class, v, name);
	}

	private void f(String name, Object value) {
		Host.set(MysurfaceView.class, v, name, value);
	}

	private boolean played(int res) {
		return shadowOf((SoundPool) Host.field(f("soundPlayer"), "soundPool")).wasResourcePlayed(res);
	}
}
