/*
 * Integer constants shared by the matching game: page ids for the points menu, three tiers of nine
 * animal pages, three level pages and a help page, plus piece-grid sizes and counts of opened
 * animals. The class holds no state or behaviour. Groups reuse numbers, for example 4 is both
 * PAGE_GAME_ONE_FOUR and PICTURE4, so a bare value only means something together with the group it
 * is read against.
 */
package com.selronia.talking.plesiosaur.games.llk;

/**
 * 
 * 
 * 
 * 程序全局变量: 里面包含了游戏系统需要的所有参数
 * 
 */
public class Global {

	// 游戏积分赛主菜单
	public static final int PAGE_GAMEMENU = 0;
	// 一阶动物
	public static final int PAGE_GAME_ONE_ONE = 1;
	/**
	 * Tier pages are consecutive, so tier t, step s has id 9*(t-1)+s, for example
	 * PAGE_GAME_TWO_THREE = 9*1+3 = 12.
	 */
	public static final int PAGE_GAME_ONE_TWO = 2;
	public static final int PAGE_GAME_ONE_THREE = 3;
	public static final int PAGE_GAME_ONE_FOUR = 4;
	public static final int PAGE_GAME_ONE_FIVE = 5;
	public static final int PAGE_GAME_ONE_SIX = 6;
	public static final int PAGE_GAME_ONE_SEVEN = 7;
	public static final int PAGE_GAME_ONE_EIGHT = 8;
	public static final int PAGE_GAME_ONE_NINE = 9;

	// 二阶动物
	public static final int PAGE_GAME_TWO_ONE = 10;
	public static final int PAGE_GAME_TWO_TWO = 11;
	public static final int PAGE_GAME_TWO_THREE = 12;
	public static final int PAGE_GAME_TWO_FOUR = 13;
	public static final int PAGE_GAME_TWO_FIVE = 14;
	public static final int PAGE_GAME_TWO_SIX = 15;
	public static final int PAGE_GAME_TWO_SEVEN = 16;
	public static final int PAGE_GAME_TWO_EIGHT = 17;
	public static final int PAGE_GAME_TWO_NINE = 18;

	
	
	// 三阶动物
	public static final int PAGE_GAME_THREE_ONE = 19;
	/**
	 * Tier three ends at 27, and the level and help pages jump to 100-103, so no page id in this
	 * class falls between 28 and 99.
	 */
	public static final int PAGE_GAME_THREE_TWO = 20;
	public static final int PAGE_GAME_THREE_THREE = 21;
	public static final int PAGE_GAME_THREE_FOUR = 22;
	public static final int PAGE_GAME_THREE_FIVE = 23;
	public static final int PAGE_GAME_THREE_SIX = 24;
	public static final int PAGE_GAME_THREE_SEVEN = 25;
	public static final int PAGE_GAME_THREE_EIGHT = 26;
	public static final int PAGE_GAME_THREE_NINE = 27;

	// 帮助页面
	public static final int PAGE_GAME_HELP = 103;
	// 关卡模式
	// 关卡一页面
	public static final int PAGE_GAME_GUANKA1 = 100;
	// 关卡二页面
	public static final int PAGE_GAME_GUANKA2 = 101;
	// 关卡三页面
	public static final int PAGE_GAME_GUANKA3 = 102;

	
	// 小块四阶
	public static final int PICTURE4 = 4;
	// 小块六阶
	public static final int PICTURE6 = 6;
	// 小块八阶
	public static final int PICTURE8 = 8;
	// 小块十阶
	public static final int PICTURE10 = 10;

	// 第四题打开动物个数
	public static final int COUNT4 = 6;
	// 第六题打开动物个数
	public static final int COUNT6 = 8;
	// 第八题打开动物个数
	public static final int COUNT8 = 10;

}
