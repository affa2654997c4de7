/*
 * Runs a pair-matching tile game on a SurfaceView. A render thread started in surfaceCreated calls
 * logic() and then myDraw() about every 50 ms while holding the view's lock, and onTouchEvent,
 * also synchronized on the view, handles input between frames. The shared gameState picks what is
 * shown and handled: the menu, three level-select pages, the help page, or a level numbered 1 to
 * 27. The board lives in map, where 100 marks an empty cell. link and isLinked look for a
 * connection with at most two turns, and myDraw empties a matched pair and lets moveDirection
 * shift the remaining tiles on levels 10 to 27. saveData and surfaceDestroyed write the board,
 * clock, items and unlock progress to SharedPreferences, and the menu's continue button reads them
 * back.
 */
package com.selronia.talking.plesiosaur.games.llk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selronia.talking.plesiosaur.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The class is its own SurfaceHolder callback and the Runnable of the render thread, so surface
 * lifecycle, the frame loop and touch handling all work on the same fields.
 */
public class MysurfaceView extends SurfaceView implements
		android.view.SurfaceHolder.Callback, Runnable {
	private SurfaceHolder sfh;
	private Thread thread;
	/**
	 * Keeps run() looping. surfaceCreated sets it to true just before starting the thread, and
	 * surfaceDestroyed sets it to false so the loop ends after its current frame.
	 */
	private boolean flag;
	/**
	 * Canvas locked for the current frame. myDraw posts it in its finally block only when
	 * lockCanvas returned one.
	 */
	private Canvas canvas;
	private Paint paint;
	Paint paint_line = new Paint();
	/**
	 * Side of one board cell in pixels. initdate sets it to width / 6 on the 6-column levels and
	 * width / 8 otherwise. indexToScreen and indexToArray both divide or multiply by it, so
	 * drawing and hit-testing stay aligned.
	 */
	private int iconSize;
	private Random rd = new Random();
	private SoundPlayer soundPlayer;
	/**
	 * Set when the level-select screen is entered from the menu, so that the next frame repaints
	 * bitmap_guan from guan_flag exactly once.
	 */
	private boolean isFirst;
	/**
	 * Surface size read once in surfaceCreated. Every layout rectangle is derived from it, which
	 * is why initgame runs only after it is set.
	 */
	private int width, height;
	private Resources res = this.getResources();

	private Bitmap Bitmap_BG = BitmapFactory.decodeResource(res, R.drawable.bg);
	private Bitmap Bitmap_small_BG = BitmapFactory.decodeResource(res,
			R.drawable.dialog_bg_full);
	private Bitmap GM_newgame = BitmapFactory.decodeResource(res, R.drawable.new1);
	private Bitmap GM_begin = BitmapFactory.decodeResource(res, R.drawable.begin);
	private Bitmap GM_continue = BitmapFactory.decodeResource(res,
			R.drawable.continue3);
	private Bitmap GM_level = BitmapFactory.decodeResource(res, R.drawable.level);
	private Bitmap GM_help = BitmapFactory.decodeResource(res, R.drawable.help);
	private Bitmap GM_exit = BitmapFactory.decodeResource(res, R.drawable.exit);
	private Bitmap GM_logo = BitmapFactory.decodeResource(res, R.drawable.gamelogo);
	/**
	 * Touch x at ACTION_DOWN, at ACTION_UP, and at the last ACTION_MOVE on the level-select pages.
	 * The down-to-up difference decides between a page swipe and a tap, and xmove drives the live
	 * drag.
	 */
	private float x1 = 0, x2 = 0, xmove = 0;

	/**
	 * Offset at which the three-page bitmap_guan is drawn. It is 0, -width or -width * 2 when
	 * snapped to the first, second or third page, and lies in between while dragging or sliding.
	 */
	private int guan_x;
	private Rect rect_back, rect_forward;
	/**
	 * Slot rectangles in bitmap_guan coordinates, nine per page in three rows of three. Page k is
	 * shifted right by width * k.
	 */
	private Rect[] rect_guan = new Rect[27];
	/**
	 * Centre of each slot in rect_guan, used to position the slot's number digits.
	 */
	private Point[] point_guan = new Point[27];
	private Bitmap GG_shang = BitmapFactory.decodeResource(res,
			R.drawable.stage_locked);
	private Bitmap GG_jie = BitmapFactory.decodeResource(res,
			R.drawable.stage_bg_normal);
	private Bitmap GG_select = BitmapFactory.decodeResource(res,
			R.drawable.image_select);
	/**
	 * Unlock state per slot. A value of 1 draws the open tile with its number and lets a tap enter
	 * the level, and 0 draws the locked tile. Winning level n sets guan_flag[n], which opens the
	 * slot of level n + 1.
	 */
	private int[] guan_flag = new int[27];
	private Bitmap GG_back = BitmapFactory.decodeResource(res, R.drawable.back);
	private Bitmap GG_forward = BitmapFactory.decodeResource(res,
			R.drawable.forward);
	/**
	 * Raised by tapping the back or forward arrow. logic then slides guan_x 40 px per frame and
	 * changes gameState once the next page boundary is reached.
	 */
	private boolean button_back = false, button_forward = false;
	/**
	 * Digit bitmaps 0 to 9. The large set labels level slots and the small set draws the stage
	 * number and item counts. Both are loaded by load_number_bitmap.
	 */
	private Bitmap[] number = new Bitmap[10];
	private Bitmap[] number_small = new Bitmap[10];
	/**
	 * win_yes replaces the normal win dialog after level 27 is cleared, and tongguan is set at the
	 * same moment. tongguan is persisted, and when it is true surfaceCreated unlocks every slot.
	 */
	private boolean win_yes = false;
	private boolean tongguan = false;
	private Bitmap bitmap_score = BitmapFactory.decodeResource(res,
			R.drawable.score);
	private Bitmap bitmap_stage = BitmapFactory.decodeResource(res,
			R.drawable.stage);
	private Bitmap bitmap_bili = BitmapFactory.decodeResource(res, R.drawable.bili);
	private Bitmap bitmap_time1 = BitmapFactory.decodeResource(res,
			R.drawable.time1);
	private Bitmap bitmap_time2 = BitmapFactory.decodeResource(res,
			R.drawable.time2);
	private Bitmap bitmap_button_begin = BitmapFactory.decodeResource(res,
			R.drawable.button_begin);
	private Bitmap bitmap_button_pause = BitmapFactory.decodeResource(res,
			R.drawable.button_pause);
	private Bitmap bitmap_win2 = BitmapFactory.decodeResource(res,
			R.drawable.dialog_bg_win);
	private Bitmap bitmap_logo2 = BitmapFactory.decodeResource(res,
			R.drawable.logo2);
	private Bitmap bitmap_select = BitmapFactory.decodeResource(res,
			R.drawable.selection);

	private Bitmap Bitmap_boom = BitmapFactory.decodeResource(res, R.drawable.ssss);
	private Bitmap bitmap_lighting_x = BitmapFactory.decodeResource(res,
			R.drawable.lighting_x);
	private Bitmap bitmap_lighting_y = BitmapFactory.decodeResource(res,
			R.drawable.lighting_y);

	/**
	 * Off-screen image three screens wide that holds all level-select pages. canvas_guan draws
	 * into it.
	 */
	private Bitmap bitmap_guan;
	private Canvas canvas_guan;
	/**
	 * Effect sprites that are still running. logic advances each one and removes those whose
	 * playEnd is set, and myDraw draws the rest over the board.
	 */
	private Vector<Boom> vcBoom = new Vector<Boom>();
	private Vector<Light> lightBoom = new Vector<Light>();

	private Rect GameMenu_newgame, GameMenu_begin, GameMenu_guan,
			GameMenu_help, GameMenu_exit;
	/**
	 * Side of one level-select slot, (width - 20) / 3, set in surfaceCreated.
	 */
	private int guansize;
	private Bitmap bitmap_win = BitmapFactory.decodeResource(res,
			R.drawable.win_panel);
	private Bitmap bitmap_lose = BitmapFactory.decodeResource(res,
			R.drawable.lose_panel);
	private Bitmap bitmap_batter = BitmapFactory.decodeResource(res,
			R.drawable.batter);
	private Bitmap bitmap_reward = BitmapFactory.decodeResource(res,
			R.drawable.reward);
	private Bitmap bitmap_add_one = BitmapFactory.decodeResource(res,
			R.drawable.and_one);
	private Bitmap bitmap_refresh = BitmapFactory.decodeResource(res,
			R.drawable.toast_refresh);

	/**
	 * Item bar cells, each lowsize wide, placed left to right 50 scaled px above the bottom edge
	 * in the order refresh, tishi, zhadan, buxie, jinghua, exchange.
	 */
	private Rect rl_refresh, rl_tishi, rl_zhadan, rl_buxie, rl_jinghua,
			rl_exchange;
	private Bitmap b_light = BitmapFactory.decodeResource(res,
			R.drawable.light_bulb); // 灯泡，提示
	private Bitmap b_refresh = BitmapFactory.decodeResource(res,
			R.drawable.refresh); // 刷新
	private Bitmap b_bomb = BitmapFactory.decodeResource(res, R.drawable.bomb); // 炸弹
	private Bitmap b_blood = BitmapFactory.decodeResource(res, R.drawable.blood); // 补血
	private Bitmap b_exchange = BitmapFactory.decodeResource(res,
			R.drawable.exchange); // 交换
	private Bitmap b_jinghua = BitmapFactory.decodeResource(res,
			R.drawable.jinghua); // 净化

	private Bitmap b_light_null = BitmapFactory.decodeResource(res,
			R.drawable.light_bulb_null); // 灯泡，提示灰色
	private Bitmap b_refresh_null = BitmapFactory.decodeResource(res,
			R.drawable.refresh_null); // 刷新灰色
	private Bitmap b_bomb_null = BitmapFactory.decodeResource(res,
			R.drawable.bomb_null); // 炸弹灰色
	private Bitmap b_blood_null = BitmapFactory.decodeResource(res,
			R.drawable.blood_null); // 补血灰色
	private Bitmap b_exchange_null = BitmapFactory.decodeResource(res,
			R.drawable.exchange_null); // 交换灰色
	private Bitmap b_jinghua_null = BitmapFactory.decodeResource(res,
			R.drawable.jinghua_null); // 净化灰色
	/**
	 * Item stock. daoju_match raises a count, and a tap on the item's cell spends one while the
	 * count is above 0. saveData stores them as one comma string in the order refresh, tishi,
	 * zhadan, buxie, exchange, jinghua.
	 */
	private int refresh_count = 0, tishi_count = 0, zhadan_count = 0,
			buxie_count = 0, exchange_count = 0, jinghua_count = 0;
	private int score = 0;
	/**
	 * width / 6, so the six item cells exactly span the screen.
	 */
	private int lowsize;
	/**
	 * Boards cleared so far in the current level, used only on levels 19 to 27. At 1 a fresh board
	 * is dealt with the clock kept running, and at 2 the level is won and the count returns to 0.
	 */
	private int floor_count = 0;

	private int lianji_count = 0; // 计数器，计算连击次数
	/**
	 * Seconds counted by timer_ten since the first match of a streak. When it reaches 3, logic
	 * grants an item if lianji_count reached 3, then resets both counters.
	 */
	private int lianji_time = 0;
	private int NO_daoju; // 接收到的道具编号
	/**
	 * Empty inner cells encoded as i * 10 + j by add_map. add_picture decodes them with / 10 and %
	 * 10, which works because j stays below 10 on every board.
	 */
	private ArrayList<Integer> list_add_map = new ArrayList<Integer>();

	/**
	 * Dialog states. myDraw and onTouchEvent test them in the same order (flag_newgame, flag_exit,
	 * win_yes, flag_win, flag_lose, ispause), so only the first flag that is set is drawn and
	 * answered.
	 */
	private boolean flag_win = false, flag_lose = false, flag_exit = false,
			flag_newgame = false;
	/**
	 * Yes and no button areas shared by every dialog. What a tap means depends on which dialog
	 * flag is active.
	 */
	private Rect r_yes, r_no;
	private Bitmap b_button_yes = BitmapFactory.decodeResource(res,
			R.drawable.button_continue);
	private Bitmap b_button_no = BitmapFactory.decodeResource(res,
			R.drawable.button_exit);
	private Bitmap b_button_yes1 = BitmapFactory.decodeResource(res,
			R.drawable.button_yes);
	private Bitmap b_button_no1 = BitmapFactory.decodeResource(res,
			R.drawable.button_no);

	/**
	 * While flag_toast is set, logic moves the refresh notice 10 px right per frame. It is hidden
	 * again once toastx reaches width.
	 */
	private boolean flag_toast = false;
	private int toastx = 0;
	/**
	 * Vertical positions of the three pieces of the item-reward popup. They all move by speed each
	 * frame and reset together when the top piece returns to -250.
	 */
	private int toast_daoju_y = -250;
	private int toast_daoju_y2 = -50;
	private int toast_daoju_y3 = -40;
	/**
	 * Positions of the combo-reward popup. It falls 20 px per frame from -300 and resets once the
	 * top piece passes height + 10.
	 */
	private int toast_daoju_lianji_y = -300;
	private int toast_daoju_lianji_y2 = -50;
	private int toast_daoju_lianji_y3 = -40;
	/**
	 * Per-frame step of the reward popup, reduced by 5 before each move. logic resets it to 55
	 * whenever the popup is idle at -250, which already happens on the first frame. From 55 the
	 * popup moves down 50, 45, … 5, 0 px, peaking at y = 25, then retraces the same steps upward
	 * and stops back at -250.
	 */
	private int speed = 25;
	private boolean flag_toast_daoju = false;
	private boolean flag_toast_lianji_daoju = false;
	/**
	 * Hidden reward. Entries 0 and 1 are a random inner cell (column 1..xcount-2, row
	 * 1..ycount-2), and entry 2 is an item number from daoju_rd. Matching a tile that sits on that
	 * cell grants that item.
	 */
	private int[] rd_daoju = new int[3];

	private Bitmap[] icon = new Bitmap[10]; // 图片
	/**
	 * Drawable ids for the ten tile kinds, filled by loadIconId before loadIcon decodes them.
	 */
	private int[] iconId = new int[10];
	/**
	 * Pool of tile kinds waiting to be dealt. loadList and refresh fill it, and loadMap and
	 * loadMap2 take entries out at random until it is empty again.
	 */
	private ArrayList<Integer> list = new ArrayList<Integer>();
	/**
	 * Indexed as map[column][row]; 8 by 10 is the largest board. Values from 0 to picturecount - 1
	 * are tile kinds and 100 is empty. The outer ring is always dealt empty, so paths can run
	 * around the edge of the tiles.
	 */
	private int[][] map = new int[8][10]; // 地图

	private int xcount, ycount; // 地图的大小

	private int iconCount; // 每种图片的个数

	private int picturecount; // 图片数量

	/**
	 * Chosen cells: one after a first tap, and two once link succeeds or isTishi finds a hint
	 * pair. A pair is scored by logic and removed by myDraw in the same frame.
	 */
	private ArrayList<Point> select = new ArrayList<Point>();
	/**
	 * Scratch lists that link fills with the empty cells beside each end, through expandX and
	 * expandY.
	 */
	private ArrayList<Point> expandList1 = new ArrayList<Point>();
	private ArrayList<Point> expandList2 = new ArrayList<Point>();
	/**
	 * Corner points of the last successful link, from the first cell to the second. It holds 2, 3
	 * or 4 points for a straight, one-turn or two-turn connection, and logic scores the pair by
	 * this size.
	 */
	private ArrayList<Point> path = new ArrayList<Point>();
	/**
	 * Cells just emptied, handed to moveDirection and cleared right after it.
	 */
	private ArrayList<Point> boom_list = new ArrayList<Point>();

	/**
	 * timer ticks elapsedSeconds for the level clock, and timer_ten ticks lianji_time for combos.
	 * Each ticks once a second on its own thread. Both are rebuilt on every start because a
	 * cancelled java.util.Timer cannot be scheduled again.
	 */
	private Timer timer = null;
	private Timer timer_ten = null;
	private TimerTask timerTask = null;
	private TimerTask timerTask_ten = null;
	/**
	 * Seconds used on the current board. The time bar and percentage show (time - elapsedSeconds)
	 * / time. buxie sets it back to 0, and a timeout sets it to -1.
	 */
	private int elapsedSeconds = 0;
	/**
	 * Time limit in seconds for the current level, set by initdate.
	 */
	private int time;

	/**
	 * Static, so its value outlives the view instance; surfaceDestroyed puts it back to the menu.
	 */
	public static int gameState = Global.PAGE_GAMEMENU;

	private boolean ispause; // 游戏暂停标志

	private Paint paint_help;

	private Paint paint_low;

	/**
	 * Preference file "myshare". Keys: flag (non-zero when there is a game to continue, 1 when a
	 * board was saved), guan, score, mtimerid, map, daoju, last, ispause, lose, win and tongguan.
	 */
	private SharedPreferences pre;

	private SharedPreferences.Editor editor;

	/**
	 * Sets up paints and preferences only; everything that depends on the surface size waits for
	 * surfaceCreated. Text sizes use AnimalActivity.scaleX, and the preferences come from
	 * AnimalActivity.instance, so both must exist before this view is inflated.
	 */
	public MysurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		soundPlayer = new SoundPlayer(context);
		sfh = this.getHolder();
		sfh.addCallback(this);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(15 * AnimalActivity.scaleX);
		paint.setAntiAlias(true);

		paint_help = new Paint();
		paint_help.setColor(Color.BLACK);
		paint_help.setTextSize(15 * AnimalActivity.scaleX);
		paint_help.setAntiAlias(true);

		paint_low = new Paint();
		paint_low.setColor(Color.WHITE);
		paint_low.setTextSize(7 * AnimalActivity.scaleX);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.setKeepScreenOn(true);
		pre = AnimalActivity.instance.getSharedPreferences("myshare",
				Activity.MODE_PRIVATE);
		editor = pre.edit();
	}

	/**
	 * Draws one frame and, on a level, also completes a pending match. When select holds two cells
	 * it spawns effects along path, empties both cells, shifts tiles, checks for a win or a board
	 * with no moves, and clears select and path. Any exception is swallowed, so the locked canvas
	 * is still posted in finally.
	 */
	public void myDraw() {
		try {
			canvas = sfh.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.BLACK);

				Matrix mat = new Matrix();
				mat.setScale(AnimalActivity.scaleX, AnimalActivity.scaleY);

				// When scaleY is below 1 the background is stretched to the whole view; otherwise
				// it is drawn through the scale matrix.
				if (AnimalActivity.scaleY - 1 < 0) {
					canvas.drawBitmap(Bitmap_BG, null,
							new Rect(0, 0, this.getWidth(), this.getHeight()),
							paint);
				} else {
					canvas.drawBitmap(Bitmap_BG, mat, paint);
				}
				if (gameState == Global.PAGE_GAMEMENU) {
					// A stored flag of 0 means no game is waiting, and the begin button then shows
					// GM_continue in place of GM_begin.
					int flag = pre.getInt("flag", 0);
					canvas.drawBitmap(GM_logo,
							(width - GM_logo.getWidth()) / 2, 0, paint);
					canvas.drawBitmap(GM_newgame, null, GameMenu_newgame, paint);
					if (flag == 0) {
						canvas.drawBitmap(GM_continue, null, GameMenu_begin,
								paint);
					} else {
						canvas.drawBitmap(GM_begin, null, GameMenu_begin, paint);
					}
					canvas.drawBitmap(GM_level, null, GameMenu_guan, paint);
					canvas.drawBitmap(GM_help, null, GameMenu_help, paint);
					canvas.drawBitmap(GM_exit, null, GameMenu_exit, paint);
				} else if (gameState >= Global.PAGE_GAME_GUANKA1 && gameState <= Global.PAGE_GAME_GUANKA3) {
					// init_guan_bitmap also resets guan_x to 0, so it runs only on the first frame
					// after the menu opens level select, and later frames keep the scrolled
					// offset.
					if (isFirst) {
						init_guan_bitmap();
						isFirst = false;
					}
					// Only one screen-wide slice of the three-page image is visible, chosen by
					// guan_x.
					canvas.drawBitmap(bitmap_guan, guan_x, 0, paint);
					canvas.drawBitmap(GG_select,
							(width - GG_select.getWidth()) / 2, 30 * AnimalActivity.scaleY,
							paint);
					canvas.drawBitmap(GG_back, null, rect_back, paint);
					canvas.drawBitmap(GG_forward, null, rect_forward, paint);
				} else if (gameState == Global.PAGE_GAME_HELP) {
					canvas.drawText("game rule:", 0, 20 * AnimalActivity.scaleY, paint_help);
					canvas.drawText("The same two cards together with less than",
							20 * AnimalActivity.scaleX, 50 * AnimalActivity.scaleY, paint_help);
					canvas.drawText("three straight lines can be eliminated, the rules ",
							0, 70 * AnimalActivity.scaleY, paint_help);
					canvas.drawText("are simple and easy to get started.", 0,
							90 * AnimalActivity.scaleY, paint_help);
					canvas.drawText("Props introduction:", 0,
							120 * AnimalActivity.scaleY, paint_help);
					canvas.drawBitmap(b_refresh, null,
							new Rect(0, (int) (130 * AnimalActivity.scaleY),
									(int) (45 * AnimalActivity.scaleX), (int) (170 * AnimalActivity.scaleY)),
									paint_help);
					canvas.drawText("Refresh： Will refresh the picture on the",
							40 * AnimalActivity.scaleX, 145 * AnimalActivity.scaleY, paint_help);
					canvas.drawText(" screen", 40 * AnimalActivity.scaleX, 165 * AnimalActivity.scaleY,
							paint_help);
					canvas.drawBitmap(b_light, null,
							new Rect(0, (int) (170 * AnimalActivity.scaleY),
									(int) (45 * AnimalActivity.scaleX), (int) (210 * AnimalActivity.scaleY)),
									paint_help);
					canvas.drawText("Tip ： The picture will randomly ",
							40 * AnimalActivity.scaleX, 185 * AnimalActivity.scaleY, paint_help);
					canvas.drawText(" disappear", 40 * AnimalActivity.scaleX, 205 * AnimalActivity.scaleY,
							paint_help);
					canvas.drawBitmap(b_bomb, null,
							new Rect(0, (int) (210 * AnimalActivity.scaleY),
									(int) (45 * AnimalActivity.scaleX), (int) (250 * AnimalActivity.scaleY)),
									paint_help);
					canvas.drawText("Bomb ： Blow up a picture randomly",
							40 * AnimalActivity.scaleX, 235 * AnimalActivity.scaleY, paint_help);
					canvas.drawBitmap(b_blood, null,
							new Rect(0, (int) (250 * AnimalActivity.scaleY),
									(int) (45 * AnimalActivity.scaleX), (int) (290 * AnimalActivity.scaleY)),
									paint_help);
					canvas.drawText("Enrich the blood ： Fill up the progress ",
							40 * AnimalActivity.scaleX, 265 * AnimalActivity.scaleY, paint_help);
					canvas.drawText(" bar", 40 * AnimalActivity.scaleX, 285 * AnimalActivity.scaleY,
							paint_help);
					canvas.drawBitmap(b_exchange, null,
							new Rect(0, (int) (290 * AnimalActivity.scaleY),
									(int) (45 * AnimalActivity.scaleX), (int) (330 * AnimalActivity.scaleY)),
									paint_help);
					canvas.drawText("Exchange ： Randomly one picture into ",
							40 * AnimalActivity.scaleX, 305 * AnimalActivity.scaleY, paint_help);
					canvas.drawText(" another picture", 40 * AnimalActivity.scaleX,
							325 * AnimalActivity.scaleY, paint_help);
					canvas.drawBitmap(b_jinghua, null,
							new Rect(0, (int) (330 * AnimalActivity.scaleY),
									(int) (45 * AnimalActivity.scaleX), (int) (370 * AnimalActivity.scaleY)),
									paint);
					canvas.drawText("Purify ： Directly to eliminate all of the ",
							40 * AnimalActivity.scaleX, 345 * AnimalActivity.scaleY, paint_help);
					canvas.drawText(" pictures of the current page",
							40 * AnimalActivity.scaleX, 365 * AnimalActivity.scaleY, paint_help);
					canvas.drawText("Each level has different random props ",
							20 * AnimalActivity.scaleX, 390 * AnimalActivity.scaleY, paint_help);
					canvas.drawText(
							"reward, batter reward off stimulus than the one",
							0, 410 * AnimalActivity.scaleY, paint_help);
					canvas.drawText(" off, Do not hesitate, come play it!", 0,
							430 * AnimalActivity.scaleY, paint_help);
				} else {
					// The refresh notice is drawn under any dialog, at the x that logic advances.
					if (flag_toast) {
						canvas.drawBitmap(bitmap_refresh, toastx, height
								- 220.0f * AnimalActivity.scaleY, paint);
					}
					if (flag_newgame) {
						canvas.drawBitmap(Bitmap_small_BG, null, new Rect(width
								/ 2 - Bitmap_small_BG.getWidth() / 2, height / 2
								- Bitmap_small_BG.getHeight() / 2, width / 2
								+ Bitmap_small_BG.getWidth() / 2, height / 2
								+ Bitmap_small_BG.getHeight() / 2), paint);
						canvas.drawText("Covering game?",
								width / 2 - 50.0f * AnimalActivity.scaleX, height / 2, paint);
						canvas.drawBitmap(b_button_yes, null, r_yes, paint);
						canvas.drawBitmap(b_button_no, null, r_no, paint);
					} else if (flag_exit) {
						canvas.drawBitmap(Bitmap_small_BG, null, new Rect(width
								/ 2 - Bitmap_small_BG.getWidth() / 2, height / 2
								- Bitmap_small_BG.getHeight() / 2, width / 2
								+ Bitmap_small_BG.getWidth() / 2, height / 2
								+ Bitmap_small_BG.getHeight() / 2), paint);
						canvas.drawText("  Save game?",
								width / 2 - 50.0f * AnimalActivity.scaleX, height / 2, paint);
						canvas.drawBitmap(b_button_yes1, null, r_yes, paint);
						canvas.drawBitmap(b_button_no1, null, r_no, paint);
					} else if (win_yes) {
						canvas.drawBitmap(Bitmap_small_BG, null, new Rect(width
								/ 2 - Bitmap_small_BG.getWidth() / 2, height / 2
								- Bitmap_small_BG.getHeight() / 2, width / 2
								+ Bitmap_small_BG.getWidth() / 2, height / 2
								+ Bitmap_small_BG.getHeight() / 2), paint);
						canvas.drawBitmap(bitmap_logo2, width / 2
								- Bitmap_small_BG.getWidth() / 2, height / 2
								- Bitmap_small_BG.getHeight() / 2
								- bitmap_logo2.getHeight(), paint);
						canvas.drawBitmap(bitmap_win2, null,
								new Rect(width / 2 - (int) (100 * AnimalActivity.scaleX), height
										/ 2 - (int) (60 * AnimalActivity.scaleX), width / 2
										+ (int) (100 * AnimalActivity.scaleX), height / 2), paint);
						canvas.drawBitmap(b_button_yes, null, r_yes, paint);
						canvas.drawBitmap(b_button_no, null, r_no, paint);
					} else if (flag_win) {
						canvas.drawBitmap(Bitmap_small_BG, null, new Rect(width
								/ 2 - Bitmap_small_BG.getWidth() / 2, height / 2
								- Bitmap_small_BG.getHeight() / 2, width / 2
								+ Bitmap_small_BG.getWidth() / 2, height / 2
								+ Bitmap_small_BG.getHeight() / 2), paint);
						canvas.drawBitmap(bitmap_win, null,
								new Rect(width / 2 - (int) (100 * AnimalActivity.scaleX), height
										/ 2 - (int) (60 * AnimalActivity.scaleX), width / 2
										+ (int) (100 * AnimalActivity.scaleX), height / 2), paint);
						canvas.drawBitmap(b_button_yes, null, r_yes, paint);
						canvas.drawBitmap(b_button_no, null, r_no, paint);
					} else if (flag_lose) {
						canvas.drawBitmap(Bitmap_small_BG, null, new Rect(width
								/ 2 - Bitmap_small_BG.getWidth() / 2, height / 2
								- Bitmap_small_BG.getHeight() / 2, width / 2
								+ Bitmap_small_BG.getWidth() / 2, height / 2
								+ Bitmap_small_BG.getHeight() / 2), paint);
						canvas.drawBitmap(bitmap_lose, null,
								new Rect(width / 2 - (int) (100 * AnimalActivity.scaleX), height
										/ 2 - (int) (60 * AnimalActivity.scaleX), width / 2
										+ (int) (100 * AnimalActivity.scaleX), height / 2), paint);
						canvas.drawBitmap(b_button_yes, null, r_yes, paint);
						canvas.drawBitmap(b_button_no, null, r_no, paint);
						// Drops any pending selection and path while the lose dialog is up, so
						// nothing picked before the timeout is cleared afterwards.
						select.clear();
						path.clear();
					} else if (ispause) {
						canvas.drawBitmap(Bitmap_small_BG, null, new Rect(width
								/ 2 - Bitmap_small_BG.getWidth() / 2, height / 2
								- Bitmap_small_BG.getHeight() / 2, width / 2
								+ Bitmap_small_BG.getWidth() / 2, height / 2
								+ Bitmap_small_BG.getHeight() / 2), paint);
						canvas.drawText("Pause the game",
								width / 2 - 50.0f * AnimalActivity.scaleX, height / 2, paint);
						canvas.drawBitmap(b_button_yes, null, r_yes, paint);
						canvas.drawBitmap(b_button_no, null, r_no, paint);
					} else {
						paint_line.setColor(Color.CYAN);
						paint_line.setStyle(Paint.Style.STROKE);
						paint_line.setStrokeWidth(3.0f);
						// Two cells in select mean link already succeeded in onTouchEvent or
						// isTishi found a pair, and logic has scored them earlier in this frame.
						if (select != null && select.size() >= 2) {
							for (int i = 0; i < select.size(); i++) {
								Point p = indexToScreen(select.get(i).x,
										select.get(i).y);
								vcBoom.add(new Boom(Bitmap_boom, p.x, p.y, 7));
							}
							for (int i = 0; i < path.size() - 1; i++) {
								Point p1 = indexToScreen(path.get(i).x,
										path.get(i).y);
								Point p2 = indexToScreen(path.get(i + 1).x,
										path.get(i + 1).y);
								// Every path segment is vertical or horizontal. A lightning sprite
								// starts at the upper or left end, offset by half a cell so it
								// runs through cell centres, and is passed the segment's pixel
								// length.
								if (p1.x == p2.x) {
									if (p1.y < p2.y) {
										lightBoom.add(new Light(
												bitmap_lighting_y, p1.x
												+ iconSize / 2 - bitmap_lighting_y.getWidth()
												/ 2, p1.y + iconSize / 2, 2, p2.y
												- p1.y));
									} else {
										lightBoom.add(new Light(
												bitmap_lighting_y, p2.x
												+ iconSize / 2 - bitmap_lighting_y.getWidth()
												/ 2, p2.y + iconSize / 2, 2, p1.y
												- p2.y));
									}
								} else {
									if (p1.x < p2.x) {
										lightBoom.add(new Light(
												bitmap_lighting_x, p1.x
												+ iconSize / 2, p1.y + iconSize / 2
												- bitmap_lighting_y.getWidth() / 2, 1, p2.x
												- p1.x));
									} else {
										lightBoom.add(new Light(
												bitmap_lighting_x, p2.x
												+ iconSize / 2, p2.y + iconSize / 2
												- bitmap_lighting_y.getWidth() / 2, 1, p1.x
												- p2.x));
									}
								}
							}
							// The first and last path points are the matched cells. They are
							// emptied and queued in boom_list before moveDirection, because the
							// shift helpers close the gaps at those positions.
							map[path.get(0).x][path.get(0).y] = 100;
							map[path.get(path.size() - 1).x][path.get(
									path.size() - 1).y] = 100;
							boom_list.add(path.get(0));
							boom_list.add(path.get(path.size() - 1));
							moveDirection(); // 判断地图方向

							select.clear();
							boom_list.clear();

							// Levels 19 to 27 need two boards: the first clear deals a new board
							// and keeps the clock, and the second wins. Clearing level 27 raises
							// win_yes and tongguan instead of flag_win.
							if (iswin()) {
								if (gameState >= 19 && gameState <= 27) {
									floor_count++;
									if (floor_count == 2) {
										if (!flag_win) {
											soundPlayer.play(soundPlayer.win);
											closeTimer();
											if (gameState == 27) {
												win_yes = true;
												tongguan = true;
											} else {
												flag_win = true;
												guan_flag[gameState] = 1;
											}
										}
										floor_count = 0;
									} else {
										// initdate zeroes elapsedSeconds, so the running value is
										// saved and restored around it.
										int n = elapsedSeconds;
										initdate();
										elapsedSeconds = n;
									}
								} else {
									if (!flag_win) {
										soundPlayer.play(soundPlayer.win);
										flag_win = true;
										guan_flag[gameState] = 1;
										closeTimer();
									}
								}
							} else {
								// With no linkable pair left, the tiles are reshuffled and the
								// refresh notice slides in. When isTishi does find a pair it
								// leaves it in select, and the select.clear() below discards it,
								// so no hint is shown.
								if (!isTishi()) {
									flag_toast = true;
									refresh();
								}
							}
							path.clear();
							select.clear();
						}
						// Empty cells (100) are skipped; any other value indexes the icon array
						// directly.
						for (int i = 0; i < xcount; i++) {
							for (int j = 0; j < ycount; j++) {
								Point p = indexToScreen(i, j);
								if (map[i][j] != 100) {
									canvas.drawBitmap(icon[map[i][j]], null,
											new Rect(p.x, p.y, p.x + iconSize,
													p.y + iconSize), paint);
								}
							}
						}
						// Outlines each selected cell 5 px beyond its bounds, unless that cell has
						// already been emptied.
						for (Point point : select) { // 选中状态图片
							Point p = indexToScreen(point.x, point.y);
							if (map[point.x][point.y] != 100) {
								canvas.drawBitmap(bitmap_select, null,
										new Rect(p.x - 5, p.y - 5, p.x
												+ iconSize + 5, p.y + iconSize + 5),
												paint);
							}
						}
						for (int i = 0; i < vcBoom.size(); i++) {
							vcBoom.elementAt(i).draw(canvas, paint);
						}
						for (int i = 0; i < lightBoom.size(); i++) {
							lightBoom.elementAt(i).draw(canvas, paint);
						}
					}
					canvas.drawBitmap(bitmap_score, 0, 5 * AnimalActivity.scaleY, paint);
					canvas.drawText("" + score,
							bitmap_score.getWidth() + 5 * AnimalActivity.scaleX, 18 * AnimalActivity.scaleY,
							paint);
					canvas.drawBitmap(bitmap_stage,
							width / 2 - bitmap_stage.getWidth() / 2, 5 * AnimalActivity.scaleY,
							paint);
					// The stage number uses one small digit for 1 to 9 and two side by side for 10
					// to 27. For example, 14 draws number_small[1] and then number_small[4] right
					// after it.
					if (gameState <= 9 && gameState >= 1) {
						canvas.drawBitmap(number_small[gameState],
								width / 2 + bitmap_stage.getWidth() / 2,
								5 * AnimalActivity.scaleY, paint);
					} else if (gameState >= 10 && gameState <= 27) {
						int shi = gameState / 10;
						canvas.drawBitmap(number_small[shi],
								width / 2 + bitmap_stage.getWidth() / 2, 5 * AnimalActivity.scaleY,
								paint);
						int ge = gameState % 10;
						canvas.drawBitmap(number_small[ge], width / 2
								+ bitmap_stage.getWidth() / 2
								+ number_small[shi].getWidth(), 5 * AnimalActivity.scaleY, paint);
					}
					// The top-right button shows the begin image while paused and the pause image
					// otherwise. Both sit at the pause image's width from the edge.
					if (ispause) {
						canvas.drawBitmap(bitmap_button_begin, width
								- bitmap_button_pause.getWidth() - 5
								* AnimalActivity.scaleX, 5 * AnimalActivity.scaleY, paint);
					} else {
						canvas.drawBitmap(bitmap_button_pause, width
								- bitmap_button_pause.getWidth() - 5
								* AnimalActivity.scaleX, 5 * AnimalActivity.scaleY, paint);
					}
					canvas.drawBitmap(bitmap_bili, null, new Rect(
							(int) (10 * AnimalActivity.scaleX),
							bitmap_score.getHeight() + (int) (10 * AnimalActivity.scaleY),
							(int) (15 * AnimalActivity.scaleX) + bitmap_bili.getWidth(),
							bitmap_score.getHeight() + (int) (15 * AnimalActivity.scaleY)
							+ bitmap_bili.getHeight()), paint);
					canvas.drawBitmap(bitmap_time1, 20 * AnimalActivity.scaleX
							+ bitmap_bili.getWidth(), bitmap_score.getHeight()
							+ 15 * AnimalActivity.scaleY, paint);
					// This text size is fixed at 25 px and is not scaled like the other paints.
					Paint paint_white = new Paint();
					paint_white.setColor(Color.WHITE);
					paint_white.setAntiAlias(true);
					paint_white.setTextSize(25);
					// After a timeout elapsedSeconds is -1, which would make the formula read 100%, so
					// 0% is drawn instead.
					if (flag_lose) {
						canvas.drawText("0%", 19 * AnimalActivity.scaleX,
								bitmap_score.getHeight()
								+ (int) (15 * AnimalActivity.scaleY)
								+ bitmap_bili.getHeight() / 2, paint_white);
					} else {
						// Remaining time as a whole percent. For example, time 120 and
						// elapsedSeconds 30 give 90 * 100 / 120 = 75%.
						canvas.drawText((time - elapsedSeconds) * 100 / time + "%",
								19 * AnimalActivity.scaleX, bitmap_score.getHeight()
								+ (int) (15 * AnimalActivity.scaleY)
								+ bitmap_bili.getHeight() / 2, paint_white);
					}
					// The bar's right edge follows the same fraction. With those numbers a 200 px
					// bar image is drawn 200 * 90 / 120 = 150 px wide.
					canvas.drawBitmap(bitmap_time2, null, new Rect(
							(int) (21 * AnimalActivity.scaleX)
							+ bitmap_bili.getWidth(),
							bitmap_score.getHeight() + (int) (15 * AnimalActivity.scaleY),
							(int) (21 * AnimalActivity.scaleX)
							+ bitmap_bili.getWidth()
							+ bitmap_time2.getWidth() * (time - elapsedSeconds)
							/ time, bitmap_score.getHeight()
							+ (int) (15 * AnimalActivity.scaleY) + bitmap_time2.getHeight()),
							paint);
					// Each item cell shows its coloured icon while stock is above 0 and its grey
					// variant otherwise.
					if (refresh_count > 0) {
						canvas.drawBitmap(b_refresh, null, rl_refresh,
								paint_low);
					} else {
						canvas.drawBitmap(b_refresh_null, null, rl_refresh,
								paint_low);
					}
					if (tishi_count > 0) {
						canvas.drawBitmap(b_light, null, rl_tishi, paint_low);
					} else {
						canvas.drawBitmap(b_light_null, null, rl_tishi,
								paint_low);
					}
					if (zhadan_count > 0) {
						canvas.drawBitmap(b_bomb, null, rl_zhadan, paint_low);
					} else {
						canvas.drawBitmap(b_bomb_null, null, rl_zhadan,
								paint_low);
					}
					if (buxie_count > 0) {
						canvas.drawBitmap(b_blood, null, rl_buxie, paint_low);
					} else {
						canvas.drawBitmap(b_blood_null, null, rl_buxie,
								paint_low);
					}
					if (exchange_count > 0) {
						canvas.drawBitmap(b_exchange, null, rl_exchange,
								paint_low);
					} else {
						canvas.drawBitmap(b_exchange_null, null, rl_exchange,
								paint_low);
					}
					if (jinghua_count > 0) {
						canvas.drawBitmap(b_jinghua, null, rl_jinghua,
								paint_low);
					} else {
						canvas.drawBitmap(b_jinghua_null, null, rl_jinghua,
								paint_low);
					}
					// Counts are drawn ending at each cell's right edge, in the same left-to-right
					// order as the cells. A count of 0 draws nothing.
					draw_daoju_count(refresh_count, canvas, lowsize
							- number_small[0].getWidth(), height
							- number_small[0].getHeight() - (int) (50 * AnimalActivity.scaleY));
					draw_daoju_count(tishi_count, canvas, lowsize * 2
							- number_small[0].getWidth(), height
							- number_small[0].getHeight() - (int) (50 * AnimalActivity.scaleY));
					draw_daoju_count(zhadan_count, canvas, lowsize * 3
							- number_small[0].getWidth(), height
							- number_small[0].getHeight() - (int) (50 * AnimalActivity.scaleY));
					draw_daoju_count(buxie_count, canvas, lowsize * 4
							- number_small[0].getWidth(), height
							- number_small[0].getHeight() - (int) (50 * AnimalActivity.scaleY));
					draw_daoju_count(jinghua_count, canvas, lowsize * 5
							- number_small[0].getWidth(), height
							- number_small[0].getHeight() - (int) (50 * AnimalActivity.scaleY));
					draw_daoju_count(exchange_count, canvas, lowsize * 6
							- number_small[0].getWidth(), height
							- number_small[0].getHeight() - (int) (50 * AnimalActivity.scaleY));
					// Reward popup for the hidden cell: the banner, a plus-one image and the
					// granted item's icon, which daoju_bitmap_xianshi picks from NO_daoju.
					if (flag_toast_daoju) {
						canvas.drawBitmap(bitmap_reward, width / 2
								- bitmap_reward.getWidth() / 2, toast_daoju_y,
								paint);
						canvas.drawBitmap(bitmap_add_one, width / 2
								- 20 * AnimalActivity.scaleX, toast_daoju_y3, paint);
						canvas.drawBitmap(daoju_bitmap_xianshi(NO_daoju), width
								/ 2
								- daoju_bitmap_xianshi(NO_daoju).getWidth() - 20
								* AnimalActivity.scaleX, toast_daoju_y3, paint);

					}
					// Combo popup, drawn the same way at the positions logic lets fall.
					if (flag_toast_lianji_daoju) {
						canvas.drawBitmap(bitmap_batter, width / 2
								- bitmap_batter.getWidth() / 2,
								toast_daoju_lianji_y, paint);
						canvas.drawBitmap(bitmap_add_one, width / 2
								- 20 * AnimalActivity.scaleX, toast_daoju_lianji_y3, paint);
						canvas.drawBitmap(daoju_bitmap_xianshi(NO_daoju), width
								/ 2
								- daoju_bitmap_xianshi(NO_daoju).getWidth() - 20
								* AnimalActivity.scaleX, toast_daoju_lianji_y3, paint);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			// Posts only a canvas that was actually locked; unlockCanvasAndPost needs a matching
			// lockCanvas.
			if (canvas != null) {
				sfh.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * 创建菜单、对话框按钮 r_yes,r_no 及道具栏区域
	 */
	public void initgame() {
		// Computes every fixed screen rectangle from width, height, lowsize and guansize, and
		// zeroes score. surfaceCreated calls it after those sizes are set. Menu buttons are
		// stacked in GM_begin-sized rows centred on the screen.
		score = 0;
		GameMenu_newgame = new Rect(width / 2 - GM_begin.getWidth() / 2,
				(int) (220 * AnimalActivity.scaleY) - GM_begin.getHeight(), width
				/ 2
				+ GM_begin.getWidth() / 2,
				(int) (220 * AnimalActivity.scaleY)
				+ GM_begin.getHeight()
				- GM_begin.getHeight());
		GameMenu_begin = new Rect(width / 2 - GM_begin.getWidth() / 2,
				(int) (215 * AnimalActivity.scaleY), width / 2 + GM_begin.getWidth() / 2,
				(int) (215 * AnimalActivity.scaleY) + GM_begin.getHeight());
		GameMenu_guan = new Rect(width / 2 - GM_begin.getWidth() / 2,
				(int) (210 * AnimalActivity.scaleY) + GM_begin.getHeight(),
				width / 2 + GM_begin.getWidth() / 2,
				(int) (210 * AnimalActivity.scaleY) + GM_begin.getHeight() * 2);
		GameMenu_help = new Rect(width / 2 - GM_begin.getWidth() / 2,
				(int) (205 * AnimalActivity.scaleY) + GM_begin.getHeight() * 2, width / 2
				+ GM_begin.getWidth() / 2,
				(int) (205 * AnimalActivity.scaleY) + GM_begin.getHeight() * 3);
		GameMenu_exit = new Rect(width / 2 - GM_begin.getWidth() / 2,
				(int) (200 * AnimalActivity.scaleY) + GM_begin.getHeight() * 3, width / 2
				+ GM_begin.getWidth() / 2,
				(int) (200 * AnimalActivity.scaleY) + GM_begin.getHeight() * 4);
		// Dialog buttons sit 20 scaled px below the screen centre: yes is aligned to the dialog
		// background's left edge and no to its right edge.
		r_yes = new Rect(width / 2 - Bitmap_small_BG.getWidth() / 2, height / 2
				+ (int) (20 * AnimalActivity.scaleY), width / 2 - Bitmap_small_BG.getWidth() / 2
				+ b_button_yes.getWidth(), height / 2 + b_button_yes.getHeight()
				+ (int) (20 * AnimalActivity.scaleY));
		r_no = new Rect(width / 2 + Bitmap_small_BG.getWidth() / 2
				- b_button_no.getWidth(), height / 2
				+ (int) (20 * AnimalActivity.scaleY), width / 2 + Bitmap_small_BG.getWidth() / 2,
				height / 2 + b_button_no.getHeight() + (int) (20 * AnimalActivity.scaleY));
		// Item bar: six cells of lowsize, with their bottom edge 50 scaled px above the screen
		// bottom.
		rl_refresh = new Rect(0, height - lowsize - (int) (50 * AnimalActivity.scaleY), lowsize, height
				- (int) (50 * AnimalActivity.scaleY));
		rl_tishi = new Rect(lowsize, height - lowsize - (int) (50 * AnimalActivity.scaleY), lowsize * 2,
				height - (int) (50 * AnimalActivity.scaleY));
		rl_zhadan = new Rect(lowsize * 2, height - lowsize - (int) (50 * AnimalActivity.scaleY),
				lowsize * 3, height - (int) (50 * AnimalActivity.scaleY));
		rl_buxie = new Rect(lowsize * 3, height - lowsize - (int) (50 * AnimalActivity.scaleY),
				lowsize * 4, height - (int) (50 * AnimalActivity.scaleY));
		rl_jinghua = new Rect(lowsize * 4, height - lowsize - (int) (50 * AnimalActivity.scaleY),
				lowsize * 5, height - (int) (50 * AnimalActivity.scaleY));
		rl_exchange = new Rect(lowsize * 5, height - lowsize - (int) (50 * AnimalActivity.scaleY),
				lowsize * 6, height - (int) (50 * AnimalActivity.scaleY));
		// The index is x * 9 + y * 3 + z, where x is the page, y the row and z the column. For
		// example, index 13 is page 1, row 1, column 1, with left edge 10 * scaleX + width +
		// guansize.
		int index = 0;
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 3; y++) {
				for (int z = 0; z < 3; z++) {
					rect_guan[index] = new Rect((int) (10 * AnimalActivity.scaleX) + width * x
							+ guansize * z, (int) (100 * AnimalActivity.scaleY) + guansize * y,
							(int) (10 * AnimalActivity.scaleX) + width * x + guansize * (z + 1),
							(int) (100 * AnimalActivity.scaleY) + guansize * (y + 1));
					index++;
				}
			}
		}
		// Same order as rect_guan, but each entry holds the slot's centre instead of its box.
		int index_point = 0;
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 3; y++) {
				for (int z = 0; z < 3; z++) {
					point_guan[index_point] = new Point(
							(int) (10 * AnimalActivity.scaleX) + width * x + guansize * z + guansize / 2,
							(int) (100 * AnimalActivity.scaleY) + guansize * y + guansize / 2);
					index_point++;
				}
			}
		}
		// The back and forward arrows sit 50 scaled px in from the sides and 40 scaled px above
		// the bottom.
		rect_back = new Rect((int) (50 * AnimalActivity.scaleX), height - GG_back.getHeight()
				- (int) (40 * AnimalActivity.scaleY), (int) (50 * AnimalActivity.scaleX)
				+ GG_back.getWidth(), height - (int) (40 * AnimalActivity.scaleY));
		rect_forward = new Rect(width - (int) (50 * AnimalActivity.scaleX) - GG_forward.getWidth(),
				height - GG_back.getHeight() - (int) (40 * AnimalActivity.scaleY), width
				- (int) (50 * AnimalActivity.scaleX), height - (int) (40 * AnimalActivity.scaleY));
	}

	/**
	 * 初始化地图
	 */
	public void initdate() {
		// Deals a fresh board for the level in gameState. It picks grid size, tile kinds and time
		// limit, places the hidden reward cell, empties the whole grid and deals tiles into the
		// inner cells. It zeroes elapsedSeconds and clears select, but leaves score, item counts
		// and the running timer alone.
		select.clear();
		iconSize = width / 8;
		time = 120;
		elapsedSeconds = 0;
		// Levels 1 to 4 use 6 columns, so iconSize becomes width / 6, while levels from 5 on use 8
		// by 10 at width / 8. Level 8 gets 100 seconds and the default case (level 9 on) 80
		// seconds; levels 19 to 27 are then raised to 160.
		switch (gameState) {
		case 1:
			xcount = 6;
			ycount = 6;
			picturecount = 4;
			iconSize = width / xcount;
			break;
		case 2:
			xcount = 6;
			ycount = 6;
			picturecount = 8;
			iconSize = width / xcount;
			break;
		case 3:
			xcount = 6;
			ycount = 8;
			picturecount = 4;
			iconSize = width / xcount;
			break;
		case 4:
			xcount = 6;
			ycount = 8;
			picturecount = 6;
			iconSize = width / xcount;
			break;
		case 5:
			xcount = 8;
			ycount = 10;
			picturecount = 4;
			break;
		case 6:
			xcount = 8;
			ycount = 10;
			picturecount = 6;
			break;
		case 7:
			xcount = 8;
			ycount = 10;
			picturecount = 10;
			break;
		case 8:
			xcount = 8;
			ycount = 10;
			picturecount = 10;
			time = 100;
			break;
		default:
			xcount = 8;
			ycount = 10;
			picturecount = 10;
			time = 80;
			break;
		}
		if (gameState >= 19 && gameState <= 27) {
			time = 160;
		}
		// Each kind gets the same even count. Level 1 has a 4 by 4 inner area and 4 kinds, giving
		// 16 / 4 = 4 of each, and level 5 has 6 * 8 = 48 cells, giving 12 of each. Level 7 gives
		// 48 / 10 = 4, only 40 tiles, and loadList adds four pairs to reach 48.
		iconCount = (xcount - 2) * (ycount - 2) / picturecount;
		// Reward cell coordinates stay inside the inner area, 1..xcount-2 and 1..ycount-2.
		rd_daoju[0] = rd.nextInt(xcount - 2) + 1;
		rd_daoju[1] = rd.nextInt(ycount - 2) + 1;
		rd_daoju[2] = daoju_rd();
		
		// Every cell, outer ring included, is set empty before dealing, because loadMap writes
		// only the inner cells.
		for (int i = 0; i < xcount; i++) {
			for (int j = 0; j < ycount; j++) {
				map[i][j] = 100;
			}
		}
		this.loadList();
		this.loadMap();
	}

	/**
	 * Paints all 27 slots onto bitmap_guan. Unlocked slots get the open tile and their level
	 * number, and locked slots get the locked tile. It then snaps the view back to the first page.
	 */
	public void init_guan_bitmap() {
		for (int i = 0; i < 27; i++) {
			if (guan_flag[i] == 1) {
				canvas_guan.drawBitmap(GG_jie, null, rect_guan[i], paint);
				if (i + 1 <= 9) {
					canvas_guan.drawBitmap(number[i + 1], point_guan[i].x
							- number[i + 1].getWidth() / 2, point_guan[i].y
							- number[i + 1].getHeight() / 2 - AnimalActivity.scaleY * 10, paint);
				} else {
					// Two-digit numbers put the tens digit left of the centre and the units digit
					// right of it. For example, slot 13 (level 14) draws 1 and then 4.
					int shi = (i + 1) / 10;
					canvas_guan.drawBitmap(number[shi], point_guan[i].x
							- number[shi].getWidth(), point_guan[i].y
							- number[shi].getHeight() / 2 - AnimalActivity.scaleY * 10, paint);
					int ge = (i + 1) % 10;
					canvas_guan.drawBitmap(number[ge], point_guan[i].x,
							point_guan[i].y - number[ge].getHeight() / 2 - AnimalActivity.scaleY * 10,
							paint);
				}
			} else {
				canvas_guan.drawBitmap(GG_shang, null, rect_guan[i], paint);
			}
		}
		guan_x = 0;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/*
	 * 点击事件
	 */
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		// Runs on the UI thread and is synchronized on the view, like the frame in run(), so a
		// touch never lands in the middle of a frame. Menu and dialog buttons react only on
		// ACTION_UP, while level select also uses DOWN and MOVE for dragging. It always returns
		// true, so the rest of each gesture keeps arriving here.
		this.performClick();
		int pointX = (int) event.getX();
		int pointY = (int) event.getY();
		if (gameState == Global.PAGE_GAMEMENU) {
			int flag = pre.getInt("flag", 0);
			// Continue works only when flag is non-zero. It restores the level and dialog flags
			// and deals a fresh board with initdate; if flag is 1, it then overwrites that board,
			// clock, score and items with the saved ones.
			if (GameMenu_begin.contains(pointX, pointY)
					&& event.getAction() == MotionEvent.ACTION_UP
					&& flag != 0) {
				gameState = pre.getInt("guan", 1);
				ispause = pre.getBoolean("ispause", false);
				flag_lose = pre.getBoolean("lose", false);
				flag_win = pre.getBoolean("win", false);
				score = 0;
				this.initdate();
				if (flag == 1) {
					elapsedSeconds = pre.getInt("mtimerid", elapsedSeconds);
					score = pre.getInt("score", score);
					// initdate has already set xcount and ycount for the saved level, so the loop
					// reads exactly the values saveData wrote, column by column. For example, a 6
					// by 6 level reads 36 values.
					String str = pre.getString("map", null);
					String[] result = str.split(",");
					int index = 0;
					for (int i = 0; i < xcount; i++) {
						for (int j = 0; j < ycount; j++) {
							map[i][j] = Integer.parseInt(result[index]);
							index++;
						}
					}
					String str2 = pre.getString("daoju", null);
					String[] daoju = str2.split(",");
					refresh_count = Integer.parseInt(daoju[0]);
					tishi_count = Integer.parseInt(daoju[1]);
					zhadan_count = Integer.parseInt(daoju[2]);
					buxie_count = Integer.parseInt(daoju[3]);
					exchange_count = Integer.parseInt(daoju[4]);
					jinghua_count = Integer.parseInt(daoju[5]);
				}
				// A game saved while paused comes back paused: its continue starts the clock.
				if (!ispause) {
					this.startTimer();
				}
			} else if (GameMenu_newgame.contains(pointX, pointY)
					&& event.getAction() == MotionEvent.ACTION_UP) {
				// If a game is waiting, New game first asks through flag_newgame; otherwise it
				// starts level 1 at once. gameState becomes 1 either way, so the question is drawn
				// and answered by the level branches.
				if (flag != 0) {
					flag_newgame = true;
				} else {
					flag_newgame = false;
					gameState = 1;
					score = 0;
					this.initdate();
					this.startTimer();
				}
				flag_exit = false;
				flag_win = false;
				ispause = false;
				gameState = 1;
			} else if (GameMenu_guan.contains(pointX, pointY)
					&& event.getAction() == MotionEvent.ACTION_UP) {
				// Entering level select always starts at the first page, and isFirst makes the
				// next frame rebuild the page image.
				gameState = Global.PAGE_GAME_GUANKA1;
				isFirst = true;
			} else if (GameMenu_exit.contains(pointX, pointY)
					&& event.getAction() == MotionEvent.ACTION_UP) {
				AnimalActivity.instance.finish();
			} else if (GameMenu_help.contains(pointX, pointY)
					&& event.getAction() == MotionEvent.ACTION_UP) {
				gameState = Global.PAGE_GAME_HELP;
			}
		} else if (gameState >= Global.PAGE_GAME_GUANKA1 && gameState <= Global.PAGE_GAME_GUANKA3) {

			// Dragging moves guan_x by the finger's movement since the previous event, so the
			// pages follow the finger.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				x1 = event.getX();
				xmove = event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float xmoveSpeed = event.getX() - xmove;
				xmove = event.getX();
				guan_x = (int) (guan_x + xmoveSpeed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				x2 = event.getX();
				// A swipe of more than 8 px changes page, and anything strictly within 8 px counts
				// as a tap on a slot or arrow. The switch then snaps guan_x to the page boundary,
				// which also springs back a drag that did not change page. For example, a 50 px
				// drag right on page 2 returns to page 1 with guan_x 0.
				if (x2 - x1 > 8 && gameState > Global.PAGE_GAME_GUANKA1) {
					gameState--;
				} else if (x2 - x1 < -8 && gameState < Global.PAGE_GAME_GUANKA3) {
					gameState++;
				} else if (x2 - x1 < 8 && x2 - x1 > -8) {
					GuanIntoGame(pointX, pointY);
				}
				switch (gameState) {
				case Global.PAGE_GAME_GUANKA1:
					guan_x = 0;
					break;
				case Global.PAGE_GAME_GUANKA2:
					guan_x = -width;
					break;
				case Global.PAGE_GAME_GUANKA3:
					guan_x = -width * 2;
					break;
				}
			}
		} else if (gameState != Global.PAGE_GAME_HELP) {
			// Dialogs are answered before any board tap, in the same order in which myDraw chooses
			// which one to draw.
			if (flag_newgame) {
				if (r_yes.contains(pointX, pointY)
						&& event.getAction() == MotionEvent.ACTION_UP) {
					gameState = 1;
					score = 0;
					this.initdate();
					this.startTimer();
					flag_newgame = false;
				} else if (r_no.contains(pointX, pointY)
						&& event.getAction() == MotionEvent.ACTION_UP) {
					gameState = Global.PAGE_GAMEMENU;
					flag_newgame = false;
				}
			} else if (flag_exit) {
				// Yes saves the level for continue. No discards the items and the saved board but
				// still records unlock progress and tongguan.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (r_yes.contains(pointX, pointY)) {
						flag_exit = false;
						floor_count = 0;
						saveData();
						gameState = Global.PAGE_GAMEMENU;
					} else if (r_no.contains(pointX, pointY)) {
						flag_exit = false;
						floor_count = 0;
						refresh_count = 0;
						tishi_count = 0;
						zhadan_count = 0;
						buxie_count = 0;
						exchange_count = 0;
						jinghua_count = 0;
						// n becomes the first locked slot, or 27 when all are open, and last = n -
						// 1 is the highest open slot, which surfaceCreated reads back. For
						// example, with slots 0 to 4 open, n is 5 and last is 4.
						int n = guan_flag.length;
						for (int i = 0; i < guan_flag.length; i++) {
							if (guan_flag[i] == 0) {
								n = i;
								break;
							}
						}
						editor.putInt("last", n - 1);
						editor.putInt("guan", gameState);
						editor.putInt("flag", 0);
						editor.putBoolean("tongguan", tongguan);
						editor.commit();
						gameState = Global.PAGE_GAMEMENU;
					}
				}
			} else if (win_yes) {
				// After the final level, yes restarts from level 1 and no returns to the menu.
				if (r_yes.contains(pointX, pointY)
						&& event.getAction() == MotionEvent.ACTION_UP) {
					gameState = 1;
					this.initdate();
					this.startTimer();
					win_yes = false;
					flag_win = false;
				} else if (r_no.contains(pointX, pointY)
						&& event.getAction() == MotionEvent.ACTION_UP) {
					gameState = Global.PAGE_GAMEMENU;
					win_yes = false;
				}
			} else if (flag_win) {
				if (r_yes.contains(pointX, pointY)
						&& event.getAction() == MotionEvent.ACTION_UP) {
					// Yes moves on to the next level with a new board and clock; no saves the
					// finished level before going to the menu.
					guan_flag[gameState] = 1;
					gameState++;
					this.initdate();
					this.startTimer();
					flag_win = false;
				} else if (r_no.contains(pointX, pointY)
						&& event.getAction() == MotionEvent.ACTION_UP) {
					saveData();
					gameState = Global.PAGE_GAMEMENU;
					flag_win = false;
				}
			} else if (flag_lose) {
				// Retrying the same level also throws away every collected item and the two-board
				// progress.
				if (r_yes.contains(pointX, pointY)
						&& event.getAction() == MotionEvent.ACTION_UP) {
					floor_count = 0;
					refresh_count = 0;
					tishi_count = 0;
					zhadan_count = 0;
					buxie_count = 0;
					exchange_count = 0;
					jinghua_count = 0;
					this.initdate();
					this.startTimer();
					flag_lose = false;
				} else if (r_no.contains(pointX, pointY)
						&& event.getAction() == MotionEvent.ACTION_UP) {
					saveData();
					gameState = Global.PAGE_GAMEMENU;
					flag_lose = false;
				}
			} else if (ispause) {
				// Yes restarts the clock stopped by the pause button; no leaves for the menu
				// without saving.
				if (r_yes.contains(pointX, pointY)
						&& event.getAction() == MotionEvent.ACTION_UP) {
					this.startTimer();
					ispause = false;
				} else if (r_no.contains(pointX, pointY)
						&& event.getAction() == MotionEvent.ACTION_UP) {
					gameState = Global.PAGE_GAMEMENU;
					ispause = false;
				}
			} else {
				if (event.getAction() == MotionEvent.ACTION_UP) {

					// Every ACTION_UP on the board screen, including taps on the top bar or item
					// bar, goes through cell selection first. indexToArray maps such taps to (0,
					// 0), and link refuses any pair that includes an empty cell.
					Point p = this.indexToArray(pointX, pointY);
					// With one cell held, a linkable second tap completes the pair, which logic
					// and myDraw then score and clear; otherwise the new cell replaces the old
					// selection. The match sound id is offset by the tile kind.
					if (select.size() == 1) {
						if (this.link(p, select.get(0))) {
							select.add(p);
							for (int i = 0; i < 10; i++) {
								if (map[p.x][p.y] == i) {
									soundPlayer
									.play(soundPlayer.dispear1 + i);
								}
							}
						} else {
							select.clear();
							select.add(p);
							soundPlayer.play(soundPlayer.choose);
						}
					} else {
						select.add(p);
						soundPlayer.play(soundPlayer.choose);
					}
					// The pause area is the top-right corner, 60 scaled px wide and 30 * scaleX
					// tall. Pausing stops the clock and drops the selection.
					if (pointX >= width - 60 * AnimalActivity.scaleX && pointX <= width
							&& pointY >= 0 && pointY <= 30 * AnimalActivity.scaleX) {
						ispause = true;
						select.clear();
						closeTimer();
					}
					// The bomb draws random kinds until it hits one still on the board, then
					// empties every tile of that kind and queues them in boom_list for
					// moveDirection. Levels 13 to 15 and 25 to 27, whose shifts run along columns,
					// collect the cells row by row; the others collect them column by column. The
					// shift helpers rely on that order.
					if (rl_zhadan.contains(pointX, pointY)) {
						if (zhadan_count > 0) {
							boolean flag = true;
							zhadan_count--;
							while (flag) {
								int a = rd.nextInt(picturecount);
								if (gameState >= 13 && gameState <= 15) {
									for (int j = 0; j < ycount; j++) {
										for (int i = 0; i < xcount; i++) {
											if (map[i][j] == a) {
												map[i][j] = 100;
												flag = false;
												Point p2 = indexToScreen(i,
														j);
												vcBoom.add(new Boom(
														Bitmap_boom, p2.x,
														p2.y, 7));
												boom_list.add(new Point(i, j));
											}
										}
									}
								} else if (gameState >= 25 && gameState <= 27) {
									for (int j = 0; j < ycount; j++) {
										for (int i = 0; i < xcount; i++) {
											if (map[i][j] == a) {
												map[i][j] = 100;
												flag = false;
												Point p2 = indexToScreen(i,
														j);
												vcBoom.add(new Boom(
														Bitmap_boom, p2.x,
														p2.y, 7));
												boom_list.add(new Point(i, j));
											}
										}
									}
								} else {
									for (int i = 0; i < xcount; i++) {
										for (int j = 0; j < ycount; j++) {
											if (map[i][j] == a) {
												map[i][j] = 100;
												flag = false;
												Point p2 = indexToScreen(i,
														j);
												vcBoom.add(new Boom(
														Bitmap_boom, p2.x,
														p2.y, 7));
												boom_list.add(new Point(i, j));
											}
										}
									}
								}
							}
							moveDirection(); // 判断地图方向
							boom_list.clear();
						}
						// Same win handling as in myDraw, since a bomb can empty the last tiles.
						if (iswin()) {
							if (gameState >= 19 && gameState <= 27) {
								floor_count++;
								if (floor_count == 2) {
									if (!flag_win) {
										soundPlayer.play(soundPlayer.win);
										closeTimer();
										if (gameState == 27) {
											win_yes = true;
											tongguan = true;
										} else {
											flag_win = true;
											guan_flag[gameState] = 1;
										}
									}
									floor_count = 0;
								} else {
									int n = elapsedSeconds;
									initdate();
									elapsedSeconds = n;
								}
							} else {
								if (!flag_win) {
									soundPlayer.play(soundPlayer.win);
									flag_win = true;
									guan_flag[gameState] = 1;
									closeTimer();
								}
							}
						}
					}
					// Refresh reshuffles the remaining tiles among their current cells.
					if (rl_refresh.contains(pointX, pointY)) {
						if (refresh_count > 0) {
							this.refresh();
							refresh_count--;
						}
					}
					// The hint first checks for an already empty board. Otherwise isTishi puts the
					// first linkable pair it finds into select and path, so the next frame scores
					// and clears it like a normal match; with no pair left, the board is
					// reshuffled instead.
					if (rl_tishi.contains(pointX, pointY)) {
						if (tishi_count > 0) {
							tishi_count--;
							if (iswin()) {
								if (!flag_win) {
									soundPlayer.play(soundPlayer.win);
									closeTimer();
									if (gameState == 27) {
										win_yes = true;
										tongguan = true;
									} else {
										flag_win = true;
										guan_flag[gameState] = 1;
									}
								}
							} else {
								if (!isTishi()) {
									flag_toast = true;
									refresh();
								}
							}
						}
					}
					// Refills the clock completely by resetting the elapsed seconds.
					if (rl_buxie.contains(pointX, pointY)) {
						if (buxie_count > 0) {
							buxie_count--;
							elapsedSeconds = 0;
						}
					}
					// Turns every tile of one random kind into a different random kind. Because
					// whole groups change, each kind's count stays even if it was even.
					if (rl_exchange.contains(pointX, pointY)) {
						if (exchange_count > 0) {
							exchange_count--;
							int a = rd.nextInt(picturecount);
							int b = rd.nextInt(picturecount);
							while (b == a) {
								b = rd.nextInt(picturecount);
							}
							for (int i = 0; i < xcount; i++) {
								for (int j = 0; j < ycount; j++) {
									if (map[i][j] == a) {
										map[i][j] = b;
									}
								}
							}
						}
					}
					// Empties every cell, outer ring included, checking for a win while it goes.
					if (rl_jinghua.contains(pointX, pointY)) {
						if (jinghua_count > 0) {
							jinghua_count--;
							for (int i = 0; i < xcount; i++) {
								for (int j = 0; j < ycount; j++) {
									map[i][j] = 100;
									if (iswin()) {
										if (!flag_win) {
											soundPlayer
											.play(soundPlayer.win);
											closeTimer();
											if (gameState == 27) {
												win_yes = true;
												tongguan = true;
											} else {
												flag_win = true;
												guan_flag[gameState] = 1;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Size changes are ignored; width, height and every rectangle keep the values computed in
	 * surfaceCreated.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Starts the render thread, then sizes bitmaps and layout from the view and restores unlocks
	 * from preferences.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		flag = true;
		thread = new Thread(this);
		thread.start();
		width = this.getWidth();
		height = this.getHeight();
		// The level-select image is three screens wide, one per level-select page. guan_x
		// scrolls it.
		bitmap_guan = Bitmap.createBitmap(width * 3, height,
				Bitmap.Config.ARGB_8888);
		canvas_guan = new Canvas(bitmap_guan);
		// Provisional cell size until initdate sets the real one for a level.
		iconSize = width / 10;
		this.loadIconId();
		this.loadIcon();
		// (width - 20) / 3 leaves room for the side margins of the three slot columns; rect_guan
		// uses 10 * scaleX as the left margin.
		guansize = (width - 20) / 3;
		lowsize = width / 6;
		initgame();
		// After the final level every slot opens. Otherwise slots 0 to last open, and with nothing
		// saved last defaults to 0, so only level 1 is playable.
		if (pre.getBoolean("tongguan", false)) {
			for (int i = 0; i < guan_flag.length; i++) {
				guan_flag[i] = 1;
			}
		} else {
			int n = pre.getInt("last", 0);
			for (int i = 0; i < guan_flag.length; i++) {
				if (i <= n) {
					guan_flag[i] = 1;
				} else {
					guan_flag[i] = 0;
				}
			}
		}
		this.load_number_bitmap();
	}

	/**
	 * Stops both timers and, if gameState is a level, saves it the way saveData does, with two
	 * differences: flag is 0 when the level ended in a win or loss, and ispause, lose and win are
	 * stored as false. It then returns to the menu state, releases the sounds and finishes the
	 * activity.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		flag = false;
		int n = elapsedSeconds;
		closeTimer();
		closeTimer_ten();
		if (gameState >= 1 && gameState <= 27) {
			editor.putInt("guan", gameState);
			if (flag_win || flag_lose) {
				editor.putInt("flag", 0);
			} else {
				editor.putInt("flag", 1);
			}
			editor.putInt("score", score);
			editor.putInt("mtimerid", n);
			// Column-major with a comma after every value, xcount * ycount values in all; the
			// continue handler splits and reads it in the same order.
			String str = "";
			for (int i = 0; i < xcount; i++) {
				for (int j = 0; j < ycount; j++) {
					str = str + map[i][j];
					str = str + ",";
				}
			}
			editor.putString("map", str);
			String daoju = refresh_count + "," + tishi_count + ","
					+ zhadan_count + "," + buxie_count + "," + exchange_count
					+ "," + jinghua_count;
			editor.putString("daoju", daoju);
			int n1 = guan_flag.length;
			for (int i = 0; i < guan_flag.length; i++) {
				if (guan_flag[i] == 0) {
					n1 = i;
					break;
				}
			}
			editor.putInt("last", n1 - 1);
			editor.putBoolean("ispause", false);
			editor.putBoolean("lose", false);
			editor.putBoolean("win", false);
			editor.putBoolean("tongguan", tongguan);
			editor.commit();
		}
		gameState = Global.PAGE_GAMEMENU;
		soundPlayer.release();
		AnimalActivity.instance.finish();
	}

	/**
	 * Frame loop of the render thread. Each pass holds the view's lock for logic and drawing, then
	 * sleeps out the rest of 50 ms, giving at most 20 frames a second. A frame that takes longer
	 * than 50 ms is followed at once by the next.
	 */
	public void run() {
		while (flag) {
			long start = System.currentTimeMillis();
			// logic must run before myDraw. logic scores a matched pair while select and path
			// still hold it, and myDraw then removes the pair and clears both lists. Touches wait
			// for the whole frame, as they change the same board and lists.
			synchronized (this) {
				logic();
				myDraw();
			}
			long end = System.currentTimeMillis();
			if (end - start < 50) {
				try {
					Thread.sleep(50 - (end - start));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Takes the ten tile ids as R.drawable.p1 plus 0 to 9, so the tile drawables' ids must follow
	 * one another.
	 */
	public void loadIconId() {
		for (int i = 0; i < 10; i++) {
			iconId[i] = R.drawable.p1 + i;
		}
	}

	/**
	 * Adds iconCount copies of each kind to list, which is expected to start empty. From level 7,
	 * four different random kinds each get one extra pair, because 48 inner cells do not divide by
	 * 10 kinds: 40 + 8 = 48. The list must end exactly as long as the inner area, as loadMap
	 * removes one entry per cell.
	 */
	public void loadList() {
		for (int i = 0; i < picturecount; i++) {
			for (int j = 0; j < iconCount; j++) {
				list.add(i);
			}
		}
		if (gameState >= 7 && gameState <= 27) {
			ArrayList<Integer> picture_list = new ArrayList<Integer>();
			for (int i = 0; i < picturecount; i++) {
				picture_list.add(i);
			}
			// Removing each picked kind from picture_list keeps the four extra pairs on distinct
			// kinds.
			for (int i = 0; i < 4; i++) {
				int index = rd.nextInt(picture_list.size());
				list.add(picture_list.get(index));
				list.add(picture_list.get(index));
				picture_list.remove(index);
			}
		}
	}

	/**
	 * Fills each inner cell with a random remaining entry and removes it, which shuffles list onto
	 * the board and leaves list empty.
	 */
	public void loadMap() {
		for (int i = 1; i < xcount - 1; i++) {
			for (int j = 1; j < ycount - 1; j++) {
				int index = rd.nextInt(list.size());
				map[i][j] = list.get(index);
				list.remove(index);
			}
		}
	}

	public void loadIcon() {
		for (int i = 0; i < icon.length; i++) {
			icon[i] = BitmapFactory.decodeResource(res, iconId[i]);
		}
	}

	/**
	 * Top-left pixel of cell (x, y): columns step by iconSize, and rows are shifted down 25 scaled
	 * px for the top bar. For example, iconSize 60 and scaleY 1 put cell (2, 3) at (120, 205).
	 */
	public Point indexToScreen(int x, int y) {
		return new Point(iconSize * x, iconSize * y + (int) (25 * AnimalActivity.scaleY));
	}

	/**
	 * Inverse of indexToScreen by integer division. With the same numbers, pixel (130, 210) gives
	 * (2, 185 / 60) = (2, 3). Taps beyond the last column or row fall back to (0, 0).
	 */
	public Point indexToArray(int x, int y) {
		int i = x / iconSize;
		int j = (y - (int) (25 * AnimalActivity.scaleY)) / iconSize;
		if (i < xcount && j < ycount) {
			return new Point(i, j);
		}
		return new Point(0, 0);
	}

	/**
	 * 判断两张图片是否相同并且连通
	 * 
	 * @param p1
	 * @param p2
	 * @return 相同且连通时返回 true，并在 path 中记录连线拐点
	 */
	public boolean link(Point p1, Point p2) {
		// Tries the shapes from fewest turns up, so path keeps the simplest connection: straight,
		// then one corner at (p1.x, p2.y) or (p2.x, p1.y), then two corners found among the empty
		// runs beside each end. path is cleared first and filled only on success, and expandList1
		// and expandList2 are overwritten.
		path.clear();
		if (map[p1.x][p1.y] != map[p2.x][p2.y] || map[p1.x][p1.y] == 100) {
			return false;
		} else {
			if (p1.x == p2.x && p1.y == p2.y) {
				return false;
			}
			// 检查是否能直接相连（直线型）
			if (isLinked(p1, p2)) {
				path.add(p1);
				path.add(p2);
				return true;
			}
			// The corner must itself be empty, because isLinked checks only the cells strictly
			// between its two ends.
			Point point = new Point(p1.x, p2.y); // 检查L型
			if (map[p1.x][p2.y] == 100 && isLinked(p1, point)
					&& isLinked(point, p2)) {
				path.add(p1);
				path.add(point);
				path.add(p2);
				return true;
			}
			Point point2 = new Point(p2.x, p1.y); // 检查L型
			if (map[p2.x][p1.y] == 100 && isLinked(p1, point2)
					&& isLinked(point2, p2)) {
				path.add(p1);
				path.add(point2);
				path.add(p2);
				return true;
			}
			// expandX collects the empty cells left and right of each end in its own row, and two
			// of them in the same column that see each other give the path p1, px1, px2, p2. For
			// example, with p1 (1, 2), p2 (3, 5) and both rows empty to column 0, px1 (0, 2) and
			// px2 (0, 5) link down the outer ring.
			expandX(p1, expandList1); // 检查U型或Z型
			expandX(p2, expandList2);
			for (Point px1 : expandList1) {
				for (Point px2 : expandList2) {
					if (px1.x == px2.x) {
						if (isLinked(px1, px2)) {
							path.add(p1);
							path.add(px1);
							path.add(px2);
							path.add(p2);
							return true;
						}
					}
				}
			}
			// The same search turned sideways: empty runs above and below each end, joined along a
			// shared row.
			expandY(p1, expandList1);
			expandY(p2, expandList2);
			for (Point py1 : expandList1) {
				for (Point py2 : expandList2) {
					if (py1.y == py2.y) {
						if (isLinked(py1, py2)) {
							path.add(p1);
							path.add(py1);
							path.add(py2);
							path.add(p2);
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断两个图片之间是否直接相连（直线型）
	 */
	public boolean isLinked(Point p1, Point p2) {
		// Checks only the cells strictly between the two points, not the ends. Adjacent or equal
		// points pass, and points sharing neither a column nor a row fail.
		if (p1.x == p2.x) {
			int ymin = Math.min(p1.y, p2.y);
			int ymax = Math.max(p1.y, p2.y);
			for (int i = ymin + 1; i < ymax; i++) {
				if (map[p1.x][i] != 100) {
					return false;
				}
			}
			return true;
		} else if (p1.y == p2.y) {
			int xmin = Math.min(p1.x, p2.x);
			int xmax = Math.max(p1.x, p2.x);
			for (int i = xmin + 1; i < xmax; i++) {
				if (map[i][p1.y] != 100) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * x轴方向扩展，收集 p 所在行左右连续的空位
	 * 
	 * @param p
	 * @param list
	 */
	public void expandX(Point p, ArrayList<Point> list) {
		// Each run stops at the first tile or the grid edge, so only cells reachable in a straight
		// line are collected, nearest first on each side.
		list.clear();
		for (int i = p.x + 1; i < xcount && map[i][p.y] == 100; i++) {
			list.add(new Point(i, p.y));
		}
		for (int i = p.x - 1; i >= 0 && map[i][p.y] == 100; i--) {
			list.add(new Point(i, p.y));
		}
	}

	/**
	 * y轴方向扩展
	 * 
	 * @param p
	 * @param list
	 */
	public void expandY(Point p, ArrayList<Point> list) {
		list.clear();
		for (int i = p.y + 1; i < ycount && map[p.x][i] == 100; i++) {
			list.add(new Point(p.x, i));
		}
		for (int i = p.y - 1; i >= 0 && map[p.x][i] == 100; i--) {
			list.add(new Point(p.x, i));
		}
	}

	/**
	 * Starts only when no combo timer is running, so matches inside a streak do not restart the
	 * count. With delay 0 the first tick comes at once, so lianji_time reaches 3 about two seconds
	 * after the first match.
	 */
	private void startTimer_ten() {
		if (timerTask_ten == null) {
			timerTask_ten = new TimerTask() {
				@Override
				public void run() {
					lianji_time++;
				}
			};
			timer_ten = new Timer();
			timer_ten.schedule(timerTask_ten, 0, 1000);
		}
	}

	/**
	 * Cancelling ends the Timer's thread, and both fields are nulled so the next start builds new
	 * ones.
	 */
	private void closeTimer_ten() {
		if (timer_ten != null) {
			timer_ten.cancel();
			timer_ten = null;
		}
		if (timerTask_ten != null) {
			timerTask_ten = null;
		}
	}

	/**
	 * 开启计时器
	 */
	private void startTimer() {
		// Does nothing while a clock is already running. With delay 0, elapsedSeconds gains its
		// first second immediately after the start.
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					elapsedSeconds++;
				}
			};
			timer = new Timer();
			timer.schedule(timerTask, 0, 1000);
		}
	}

	/**
	 * 关闭计时器
	 */
	private void closeTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask = null;
		}
	}

	/**
	 * Scans the whole grid, outer ring included, and reports a win only when every cell is 100.
	 */
	public boolean iswin() {
		for (int i = 0; i < xcount; i++) {
			for (int j = 0; j < ycount; j++) {
				if (map[i][j] != 100) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Redeals from the current sizes without emptying the grid first; loadMap overwrites every
	 * inner cell and the outer ring keeps its contents.
	 */
	public void restart() {
		list.clear();
		select.clear();
		this.loadList();
		this.loadMap();
		invalidate();
	}

	/***
	 * 点击物理键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back quits from the menu, returns to the menu from level select or help, and during a
		// level stops the clock and raises the save-or-discard dialog. Other keys get the default
		// handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gameState == Global.PAGE_GAMEMENU) {
				AnimalActivity.instance.finish();
			} else if (gameState >= Global.PAGE_GAME_GUANKA1 && gameState <= Global.PAGE_GAME_GUANKA3) {
				gameState = Global.PAGE_GAMEMENU;
			} else if (gameState == Global.PAGE_GAME_HELP) {
				gameState = Global.PAGE_GAMEMENU;
			} else {
				flag_exit = true;
				closeTimer();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Advances one frame of state before myDraw: timeout, popup motion, timed refills on levels 19
	 * to 27, combo rewards, scoring of a pending pair, effect sprites and the level-select slide.
	 */
	public void logic() {
		// elapsedSeconds counts whole seconds on the Timer thread. Setting it to -1 keeps this branch
		// from firing again on later frames. The elapsedSeconds != 0 test skips a fresh start.
		if (elapsedSeconds == time && elapsedSeconds != 0) {
			closeTimer();
			elapsedSeconds = -1;
			soundPlayer.play(soundPlayer.gameover);
			flag_lose = true;
		}
		// The refresh notice slides 10 px per frame and is hidden again once it reaches the right
		// edge.
		if (flag_toast) {
			toastx += 10;
		}
		if (toastx >= width) {
			flag_toast = false;
			toastx = 0;
		}
		if (flag_toast_daoju) {
			speed -= 5;
			toast_daoju_y += speed;
			toast_daoju_y2 += speed;
			toast_daoju_y3 += speed;
		}
		// Runs every frame, even when idle, so the popup resets as soon as it has come back up to
		// -250.
		if (toast_daoju_y <= -250) {
			flag_toast_daoju = false;
			toast_daoju_y = -250;
			toast_daoju_y2 = -50;
			toast_daoju_y3 = -40;
			speed = 55;
		}
		if (flag_toast_lianji_daoju) {
			toast_daoju_lianji_y += 20;
			toast_daoju_lianji_y2 += 20;
			toast_daoju_lianji_y3 += 20;
		}
		// The combo popup falls 20 px per frame. On an 800 px screen it takes (810 + 300) / 20,
		// rounded up to 56 frames (about 2.8 s), before it resets.
		if (toast_daoju_lianji_y >= height + 10) {
			flag_toast_lianji_daoju = false;
			toast_daoju_lianji_y = -300;
			toast_daoju_lianji_y2 = -50;
			toast_daoju_lianji_y3 = -40;
		}

		// Levels 19 to 27 get new tiles while at least four inner cells are empty: two pairs at a
		// time, every 50 s on 19 to 21 and every 30 s on 22 to 27. elapsedSeconds is then bumped
		// by one so the same second cannot trigger again on the next frame; at 50 the refill runs
		// and the clock reads 51.
		if (kong_picture() >= 4) {
			if (gameState >= 19 && gameState <= 21) {
				if (elapsedSeconds > 1 && elapsedSeconds % 50 == 0) {
					add_map();
					add_picture(2);
					elapsedSeconds++;
				}
			} else if (gameState >= 22 && gameState <= 24) {
				if (elapsedSeconds > 1 && elapsedSeconds % 30 == 0) {
					add_map();
					add_picture(2);
					elapsedSeconds++;
				}
			} else if (gameState >= 25 && gameState <= 27) {
				if (elapsedSeconds > 1 && elapsedSeconds % 30 == 0) {
					add_map();
					add_picture(2);
					elapsedSeconds++;
				}
			}
		}

		// Once the combo window reaches 3 seconds, three or more matches inside it earn one random
		// item shown by the falling popup. Either way the window and the count start over.
		if (lianji_time >= 3) {
			if (lianji_count >= 3) {
				int n = daoju_rd();
				daoju_match(n);
				NO_daoju = n;
				flag_toast_lianji_daoju = true;
			}
			closeTimer_ten();
			lianji_time = 0;
			lianji_count = 0;
		}
		// A pair in select has just been linked or hinted. It is scored here by path size, 50, 100
		// or 150 for zero, one or two turns, before myDraw clears select later in this frame, so
		// each pair counts once. A cell on the hidden reward spot also grants its item.
		if (select != null && select.size() >= 2) {
			lianji_count++;
			startTimer_ten();
			if (path.size() == 2) {
				score += 50;
			} else if (path.size() == 3) {
				score += 100;
			} else if (path.size() == 4) {
				score += 150;
			}

			for (Point p : select) {
				if (p.x == rd_daoju[0] && p.y == rd_daoju[1]) {
					flag_toast_daoju = true;
					NO_daoju = rd_daoju[2];
					daoju_match(rd_daoju[2]);
				}
			}
		}
		// Finished sprites are removed; the rest advance one step.
		for (int i = 0; i < vcBoom.size(); i++) {
			Boom boom = vcBoom.elementAt(i);
			if (boom.playEnd) {
				vcBoom.removeElementAt(i);
			} else {
				vcBoom.elementAt(i).logic();
			}
		}
		for (int i = 0; i < lightBoom.size(); i++) {
			Light light = lightBoom.elementAt(i);
			if (light.playEnd) {
				lightBoom.removeElementAt(i);
			} else {
				lightBoom.elementAt(i).logic();
			}
		}
		// The slide moves guan_x 40 px per frame and changes gameState only at the page boundary.
		// For example, with width 480 the move from page 1 to page 2 takes 480 / 40 = 12 frames.
		if (gameState == Global.PAGE_GAME_GUANKA1) {
			if (button_forward) {
				guan_x -= 40;
				if (guan_x <= -width) {
					guan_x = -width;
					button_forward = false;
					gameState++;
				}
			}
		} else if (gameState == Global.PAGE_GAME_GUANKA2) {
			if (button_back) {
				guan_x += 40;
				if (guan_x >= 0) {
					guan_x = 0;
					button_back = false;
					gameState--;
				}
			} else if (button_forward) {
				guan_x -= 40;
				if (guan_x <= -width * 2) {
					guan_x = -width * 2;
					button_forward = false;
					gameState++;
				}
			}
		} else if (gameState == Global.PAGE_GAME_GUANKA3) {
			if (button_back) {
				guan_x += 40;
				if (guan_x >= -width) {
					guan_x = -width;
					button_back = false;
					gameState--;
				}
			}
		}
	}

	/**
	 * Gathers the kinds of all inner tiles and deals them back at random into the same occupied
	 * cells, so empty cells stay empty and each kind keeps its count.
	 */
	public void refresh() {
		list.clear();
		for (int i = 1; i < xcount - 1; i++) {
			for (int j = 1; j < ycount - 1; j++) {
				if (map[i][j] != 100) {
					list.add(map[i][j]);
				}
			}
		}
		this.loadMap2();
	}

	/**
	 * Like loadMap but skips empty cells, which matches the entries refresh put into list.
	 */
	public void loadMap2() {
		for (int i = 1; i < xcount - 1; i++) {
			for (int j = 1; j < ycount - 1; j++) {
				if (map[i][j] != 100) {
					int index = rd.nextInt(list.size());
					map[i][j] = list.get(index);
					list.remove(index);
				}
			}
		}
	}

	/**
	 * Looks for any linkable pair. For each inner tile it tries later rows of its own column, then
	 * every row of the columns to its right up to xcount - 2. The first pair found is left in
	 * select and in path (through link) and true is returned; otherwise select is left empty and
	 * false is returned.
	 */
	public boolean isTishi() {
		select.clear();
		for (int i = 1; i < xcount - 1; i++) {
			for (int j = 1; j < ycount - 1; j++) {
				if (map[i][j] != 100) {
					for (int x = i; x < xcount - 1; x++) {
						if (x == i) {
							for (int y = j + 1; y < ycount; y++) {
								Point p1 = new Point(i, j);
								Point p2 = new Point(x, y);
								if (map[i][j] == map[x][y]) {
									if (link(p1, p2)) {
										select.add(p1);
										select.add(p2);
										return true;
									}
								}
							}
						} else {
							for (int y = 1; y < ycount; y++) {
								Point p1 = new Point(i, j);
								Point p2 = new Point(x, y);
								if (map[i][j] == map[x][y]) {
									if (link(p1, p2)) {
										select.add(p1);
										select.add(p2);
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Shift rule for levels 10 to 12. Each emptied cell's row closes up toward the outer edge of
	 * the half the cell is in, moving the gap to the middle. The gap nearer the middle is closed
	 * first, because closing the outer one first would slide the other gap outward and the second
	 * shift would overwrite a tile.
	 */
	public void moveLeftAndRight() {
		if (boom_list.size() == 2) {
			if (boom_list.get(0).x == boom_list.get(boom_list.size() - 1).x) // x坐标相同
			{
				if (boom_list.get(0).x < xcount / 2) {
					moveLeft(boom_list.get(0));
					moveLeft(boom_list.get(boom_list.size() - 1));
				} else {
					moveRight(boom_list.get(0));
					moveRight(boom_list.get(boom_list.size() - 1));
				}
			} else {
				Point pmin;
				if (boom_list.get(0).x < boom_list.get(boom_list.size() - 1).x) {
					pmin = boom_list.get(0);
				} else {
					pmin = boom_list.get(boom_list.size() - 1);
				}
				Point pmax;
				if (boom_list.get(0).x > boom_list.get(boom_list.size() - 1).x) {
					pmax = boom_list.get(0);
				} else {
					pmax = boom_list.get(boom_list.size() - 1);
				}
				if (pmax.x < xcount / 2) {
					moveLeft(pmax);
					moveLeft(pmin);
				} else if (pmin.x >= xcount / 2) {
					moveRight(pmin);
					moveRight(pmax);
				} else {
					moveLeft(pmin);
					moveRight(pmax);
				}
			}
		} else {
			// For the bomb's longer, column-ordered list, the right half is taken in ascending x
			// and the left half in descending x, which again closes the gaps nearer the middle
			// first.
			for (int i = 0; i < boom_list.size(); i++) {
				if (boom_list.get(i).x >= xcount / 2) {
					moveRight(boom_list.get(i));
				}
			}
			for (int i = boom_list.size() - 1; i >= 0; i--) {
				if (boom_list.get(i).x < xcount / 2) {
					moveLeft(boom_list.get(i));
				}
			}
		}
	}

	/**
	 * The same rule for levels 13 to 15, along columns: tiles in the upper half pack upward and
	 * those in the lower half downward, with the gaps moving to the middle rows.
	 */
	public void moveUpAndDown() {
		if (boom_list.size() == 2) {
			if (boom_list.get(0).y == boom_list.get(boom_list.size() - 1).y) {
				if (boom_list.get(0).y < ycount / 2) {
					moveUp(boom_list.get(0));
					moveUp(boom_list.get(boom_list.size() - 1));
				} else {
					moveDown(boom_list.get(0));
					moveDown(boom_list.get(boom_list.size() - 1));
				}
			} else {
				Point pmin;
				if (boom_list.get(0).y < boom_list.get(boom_list.size() - 1).y) {
					pmin = boom_list.get(0);
				} else {
					pmin = boom_list.get(boom_list.size() - 1);
				}
				Point pmax;
				if (boom_list.get(0).y > boom_list.get(boom_list.size() - 1).y) {
					pmax = boom_list.get(0);
				} else {
					pmax = boom_list.get(boom_list.size() - 1);
				}
				if (pmax.y < ycount / 2) {
					moveUp(pmax);
					moveUp(pmin);
				} else if (pmin.y >= ycount / 2) {
					moveDown(pmin);
					moveDown(pmax);
				} else {
					moveUp(pmin);
					moveDown(pmax);
				}
			}
		} else {
			for (int i = 0; i < boom_list.size(); i++) {
				if (boom_list.get(i).y >= ycount / 2) {
					moveDown(boom_list.get(i));
				}
			}
			for (int i = boom_list.size() - 1; i >= 0; i--) {
				if (boom_list.get(i).y < ycount / 2) {
					moveUp(boom_list.get(i));
				}
			}
		}

	}

	/**
	 * Shift rule for levels 16 to 18: tiles pack toward the middle columns and gaps move out to
	 * column 0 or the last column. Here the gap nearer the outer edge is closed first.
	 */
	public void moveLeftAndRightCenter() {
		if (boom_list.size() == 2) {
			if (boom_list.get(0).x == boom_list.get(boom_list.size() - 1).x) // x坐标相同
			{
				if (boom_list.get(0).x < xcount / 2) {
					move_Right_Center(boom_list.get(0));
					move_Right_Center(boom_list.get(boom_list.size() - 1));
				} else {
					move_Left_Center(boom_list.get(0));
					move_Left_Center(boom_list.get(boom_list.size() - 1));
				}
			} else {
				Point pmin;
				if (boom_list.get(0).x < boom_list.get(boom_list.size() - 1).x) {
					pmin = boom_list.get(0);
				} else {
					pmin = boom_list.get(boom_list.size() - 1);
				}
				Point pmax;
				if (boom_list.get(0).x > boom_list.get(boom_list.size() - 1).x) {
					pmax = boom_list.get(0);
				} else {
					pmax = boom_list.get(boom_list.size() - 1);
				}
				if (pmax.x < xcount / 2) {
					move_Right_Center(pmin);
					move_Right_Center(pmax);
				} else if (pmin.x >= xcount / 2) {
					move_Left_Center(pmax);
					move_Left_Center(pmin);
				} else {
					move_Right_Center(pmin);
					move_Left_Center(pmax);
				}
			}
		} else {
			for (int i = 0; i < boom_list.size(); i++) {
				if (boom_list.get(i).x < xcount / 2) {
					move_Right_Center(boom_list.get(i));
				}
			}
			for (int i = boom_list.size() - 1; i >= 0; i--) {
				if (boom_list.get(i).x >= xcount / 2) {
					move_Left_Center(boom_list.get(i));
				}
			}
		}
	}

	/**
	 * Levels 19 to 21: every gap moves to the right edge as tiles slide left. In a shared row the
	 * rightmost gap is closed first, and the bomb list is walked from its end for the same reason.
	 */
	public void move_All_Left() {
		if (boom_list.size() == 2) {
			if (boom_list.get(0).y == boom_list.get(boom_list.size() - 1).y) {
				Point pmin;
				if (boom_list.get(0).x < boom_list.get(boom_list.size() - 1).x) {
					pmin = boom_list.get(0);
				} else {
					pmin = boom_list.get(boom_list.size() - 1);
				}
				Point pmax;
				if (boom_list.get(0).x > boom_list.get(boom_list.size() - 1).x) {
					pmax = boom_list.get(0);
				} else {
					pmax = boom_list.get(boom_list.size() - 1);
				}
				move_Left_Center(pmax);
				move_Left_Center(pmin);
			} else {
				move_Left_Center(boom_list.get(0));
				move_Left_Center(boom_list.get(boom_list.size() - 1));
			}
		} else {
			for (int i = boom_list.size() - 1; i >= 0; i--) {
				move_Left_Center(boom_list.get(i));
			}
		}
	}

	/**
	 * Levels 22 to 24: every gap moves to the left edge as tiles slide right, so the leftmost gap
	 * in a row is closed first.
	 */
	public void move_All_Right() {
		if (boom_list.size() == 2) {
			if (boom_list.get(0).y == boom_list.get(boom_list.size() - 1).y) {
				Point pmin;
				if (boom_list.get(0).x < boom_list.get(boom_list.size() - 1).x) {
					pmin = boom_list.get(0);
				} else {
					pmin = boom_list.get(boom_list.size() - 1);
				}
				Point pmax;
				if (boom_list.get(0).x > boom_list.get(boom_list.size() - 1).x) {
					pmax = boom_list.get(0);
				} else {
					pmax = boom_list.get(boom_list.size() - 1);
				}
				move_Right_Center(pmin);
				move_Right_Center(pmax);
			} else {
				move_Right_Center(boom_list.get(0));
				move_Right_Center(boom_list.get(boom_list.size() - 1));
			}
		} else {
			for (int i = 0; i < boom_list.size(); i++) {
				move_Right_Center(boom_list.get(i));
			}
		}
	}

	/**
	 * Levels 25 to 27: tiles pack toward the middle rows, and each gap moves to row 0 or the last
	 * row, the outer one being closed first.
	 */
	public void moveUpAndDownCenter() {
		if (boom_list.size() == 2) {
			if (boom_list.get(0).y == boom_list.get(boom_list.size() - 1).y) {
				if (boom_list.get(0).y < ycount / 2) {
					move_Down_Center(boom_list.get(0));
					move_Down_Center(boom_list.get(boom_list.size() - 1));
				} else {
					move_Up_Center(boom_list.get(0));
					move_Up_Center(boom_list.get(boom_list.size() - 1));
				}
			} else {
				Point pmin;
				if (boom_list.get(0).y < boom_list.get(boom_list.size() - 1).y) {
					pmin = boom_list.get(0);
				} else {
					pmin = boom_list.get(boom_list.size() - 1);
				}
				Point pmax;
				if (boom_list.get(0).y > boom_list.get(boom_list.size() - 1).y) {
					pmax = boom_list.get(0);
				} else {
					pmax = boom_list.get(boom_list.size() - 1);
				}
				if (pmax.y < ycount / 2) {
					move_Down_Center(pmin);
					move_Down_Center(pmax);
				} else if (pmin.y >= ycount / 2) {
					move_Up_Center(pmax);
					move_Up_Center(pmin);
				} else {
					move_Down_Center(pmin);
					move_Up_Center(pmax);
				}
			}
		} else {
			for (int i = 0; i < boom_list.size(); i++) {
				if (boom_list.get(i).y < ycount / 2) {
					move_Down_Center(boom_list.get(i));
				}
			}
			for (int i = boom_list.size() - 1; i >= 0; i--) {
				if (boom_list.get(i).y >= ycount / 2) {
					move_Up_Center(boom_list.get(i));
				}
			}
		}
	}

	/**
	 * Shifts the cells between p and the middle one column left, leaving column xcount / 2 - 1
	 * empty. For example, with xcount 8 and p.x 1, columns 2 and 3 move to 1 and 2 and column 3 is
	 * emptied. Callers pass only left-half cells.
	 */
	public void moveLeft(Point p) {
		for (int i = p.x; i < xcount / 2 - 1; i++) {
			map[i][p.y] = map[i + 1][p.y];
		}
		map[xcount / 2 - 1][p.y] = 100;
	}

	/**
	 * Mirror of moveLeft for the right half; the empty cell ends at column xcount / 2.
	 */
	public void moveRight(Point p) {
		for (int i = p.x; i > xcount / 2; i--) {
			map[i][p.y] = map[i - 1][p.y];
		}
		map[xcount / 2][p.y] = 100;
	}

	/**
	 * Like moveLeft but along the column; the empty cell ends at row ycount / 2 - 1.
	 */
	public void moveUp(Point p) {
		for (int i = p.y; i < ycount / 2 - 1; i++) {
			map[p.x][i] = map[p.x][i + 1];
		}
		map[p.x][(ycount / 2) - 1] = 100;
	}

	/**
	 * Mirror of moveUp for the lower half; the empty cell ends at row ycount / 2.
	 */
	public void moveDown(Point p) {
		for (int i = p.y; i > ycount / 2; i--) {
			map[p.x][i] = map[p.x][i - 1];
		}
		map[p.x][ycount / 2] = 100;
	}

	/**
	 * Shifts everything right of p one column left, to the far edge, leaving the last column of
	 * that row empty.
	 */
	public void move_Left_Center(Point p) {
		for (int i = p.x; i < xcount - 1; i++) {
			map[i][p.y] = map[i + 1][p.y];
		}
		map[xcount - 1][p.y] = 100;
	}

	/**
	 * Shifts everything left of p one column right, leaving column 0 of that row empty.
	 */
	public void move_Right_Center(Point p) {
		for (int i = p.x; i > 0; i--) {
			map[i][p.y] = map[i - 1][p.y];
		}
		map[0][p.y] = 100;
	}

	/**
	 * Shifts everything below p one row up, leaving the last row of that column empty.
	 */
	public void move_Up_Center(Point p) {
		for (int i = p.y; i < ycount - 1; i++) {
			map[p.x][i] = map[p.x][i + 1];
		}
		map[p.x][ycount - 1] = 100;
	}

	/**
	 * Shifts everything above p one row down, leaving row 0 of that column empty.
	 */
	public void move_Down_Center(Point p) {
		for (int i = p.y; i > 0; i--) {
			map[p.x][i] = map[p.x][i - 1];
		}
		map[p.x][0] = 100;
	}

	/**
	 * Handles a tap on a level-select page: an arrow starts the slide animation, and a slot on an
	 * unlocked level starts that level. Taps are tested against rect_guan[0..8], which match the
	 * on-screen slots of any page once it is snapped. Slot i on page k (from 0) is level 9k + i +
	 * 1, so the third page's first slot is level 19.
	 */
	public void GuanIntoGame(int pointX, int pointY) {
		if (rect_back.contains(pointX, pointY)) {
			if (gameState != Global.PAGE_GAME_GUANKA1) {
				button_back = true;
			}
		} else if (rect_forward.contains(pointX, pointY)) {
			if (gameState != Global.PAGE_GAME_GUANKA3) {
				button_forward = true;
			}
		} else {
			for (int i = 0; i < 9; i++) {
				if (rect_guan[i].contains(pointX, pointY)) {
					// guan_flag[k] unlocks level k+1. For example, the second page's slot 4 is level
					// 14 and is checked against guan_flag[13].
					if (guan_flag[(gameState - Global.PAGE_GAME_GUANKA1) * 9 + i] == 1) {
						if (gameState == Global.PAGE_GAME_GUANKA1) {
							gameState = i + 1;
						} else if (gameState == Global.PAGE_GAME_GUANKA2) {
							gameState = i + 10;
						} else if (gameState == Global.PAGE_GAME_GUANKA3) {
							gameState = i + 19;
						}
						score = 0;
						// initdate runs after the clock has started and zeroes elapsedSeconds, so
						// the level begins with a full clock.
						this.startTimer();
						this.initdate();
						flag_exit = false;
						flag_lose = false;
						flag_win = false;
						win_yes = false;
					}
				}
			}
		}
	}

	/**
	 * Picks the shift rule by level: 10 to 12 split left and right, 13 to 15 split up and down, 16
	 * to 18 squeeze toward the middle columns, 19 to 21 slide left, 22 to 24 slide right, 25 to 27
	 * squeeze toward the middle rows. Levels 1 to 9 leave gaps in place. boom_list must already
	 * hold the emptied cells.
	 */
	public void moveDirection() {
		switch (gameState) {
		case 10:
		case 11:
		case 12:
			moveLeftAndRight();
			break;
		case 13:
		case 14:
		case 15:
			moveUpAndDown();
			break;
		case 16:
		case 17:
		case 18:
			moveLeftAndRightCenter();
			break;
		case 19:
		case 20:
		case 21:
			move_All_Left();
			break;
		case 22:
		case 23:
		case 24:
			move_All_Right();
			break;
		case 25:
		case 26:
		case 27:
			moveUpAndDownCenter();
			break;
		default:
			break;
		}
	}

	/**
	 * Item numbers are 1 to 2 for levels 1 to 9, 1 to 4 for 10 to 18 and 1 to 6 for 19 to 27, and
	 * 0 otherwise, which daoju_match ignores.
	 */
	public int daoju_rd() {
		int n = 0;
		if (gameState <= 9 && gameState > 0) {
			n = rd.nextInt(2) + 1;
		} else if (gameState >= 10 && gameState <= 18) {
			n = rd.nextInt(4) + 1;
		} else if (gameState >= 19 && gameState <= 27) {
			n = rd.nextInt(6) + 1;
		}
		return n;
	}

	/**
	 * Maps an item number to its count: 1 refresh, 2 tishi, 3 zhadan, 4 buxie, 5 exchange, 6
	 * jinghua.
	 */
	public void daoju_match(int n) {
		switch (n) {
		case 1:
			refresh_count++;
			break;
		case 2:
			tishi_count++;
			break;
		case 3:
			zhadan_count++;
			break;
		case 4:
			buxie_count++;
			break;
		case 5:
			exchange_count++;
			break;
		case 6:
			jinghua_count++;
			break;
		}
	}

	public Bitmap daoju_bitmap_xianshi(int n) {
		// Numbers outside 1 to 6 fall back to the refresh icon.
		Bitmap bitmap = b_refresh;
		switch (n) {
		case 1:
			bitmap = b_refresh;
			break;
		case 2:
			bitmap = b_light;
			break;
		case 3:
			bitmap = b_bomb;
			break;
		case 4:
			bitmap = b_blood;
			break;
		case 5:
			bitmap = b_exchange;
			break;
		case 6:
			bitmap = b_jinghua;
			break;
		}
		return bitmap;
	}

	/**
	 * Lists every empty inner cell as i * 10 + j; for example, cell (3, 7) becomes 37.
	 */
	public void add_map() {
		list_add_map.clear();
		for (int i = 1; i < xcount - 1; i++) {
			for (int j = 1; j < ycount - 1; j++) {
				if (map[i][j] == 100) {
					list_add_map.add(i * 10 + j);
				}
			}
		}
	}

	/**
	 * Places n pairs. Each pair is one random kind written into two random empty cells taken out
	 * of list_add_map, so no cell is filled twice. It needs 2 * n entries, which logic ensures by
	 * requiring four empty cells before calling with 2.
	 */
	public void add_picture(int n) {
		for (int a = 0; a < n; a++) {
			int x = rd.nextInt(picturecount);
			for (int b = 0; b < 2; b++) {
				int index = rd.nextInt(list_add_map.size());
				int i = list_add_map.get(index) / 10;
				int j = list_add_map.get(index) % 10;
				map[i][j] = x;
				list_add_map.remove(index);
			}
		}
	}

	/**
	 * Counts empty inner cells; the outer ring is not included.
	 */
	public int kong_picture() {
		int n = 0;
		for (int i = 1; i < xcount - 1; i++) {
			for (int j = 1; j < ycount - 1; j++) {
				if (map[i][j] == 100) {
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * Loads both digit sets as consecutive resource ids starting at R.drawable.a0 and
	 * R.drawable.icon_0.
	 */
	public void load_number_bitmap() {
		for (int i = 0; i < number.length; i++) {
			number[i] = BitmapFactory.decodeResource(res, R.drawable.a0 + i);
			number_small[i] = BitmapFactory.decodeResource(res,
					R.drawable.icon_0 + i);
		}
	}

	/**
	 * Draws 1 to 9 as one digit at (x, y) and 10 to 27 with the tens digit ending at x; 0 or
	 * anything above 27 draws nothing. For example, 12 puts the digit 1 just left of x and the
	 * digit 2 at x.
	 */
	public void draw_daoju_count(int count, Canvas canvas, int x, int y) {
		if (count <= 9 && count >= 1) {
			canvas.drawBitmap(number_small[count], x, y, paint);
		} else if (count >= 10 && count <= 27) {
			int shi = count / 10;
			canvas.drawBitmap(number_small[shi], x - number_small[shi].getWidth(),
					y, paint);
			int ge = count % 10;
			canvas.drawBitmap(number_small[ge], x, y, paint);
		}
	}

	/**
	 * Saves the current level for continue with flag 1: board, clock, score, items, unlock
	 * progress and the current dialog flags, committed at once. The save dialog and the no buttons
	 * of the win and lose dialogs call it before going to the menu.
	 */
	public void saveData() {
		editor.putInt("flag", 1);
		editor.putInt("score", score);
		editor.putInt("mtimerid", elapsedSeconds);
		String str = "";
		for (int i = 0; i < xcount; i++) {
			for (int j = 0; j < ycount; j++) {
				str = str + map[i][j];
				str = str + ",";
			}
		}
		editor.putString("map", str);
		String daoju = refresh_count + "," + tishi_count + "," + zhadan_count
				+ "," + buxie_count + "," + exchange_count + ","
				+ jinghua_count;
		editor.putString("daoju", daoju);
		// Same unlock computation as the discard path: last is one less than the first locked
		// slot.
		int n = guan_flag.length;
		for (int i = 0; i < guan_flag.length; i++) {
			if (guan_flag[i] == 0) {
				n = i;
				break;
			}
		}
		editor.putInt("last", n - 1);
		editor.putInt("guan", gameState);
		editor.putBoolean("ispause", ispause);
		editor.putBoolean("lose", flag_lose);
		editor.putBoolean("win", flag_win);
		editor.putBoolean("tongguan", tongguan);
		editor.commit();
	}
}
