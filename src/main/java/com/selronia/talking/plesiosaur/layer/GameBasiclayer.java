/*
 * Base layer that fetches the shared sprite-frame cache once at construction and keeps it in cache
 * for subclasses.
 */
package com.selronia.talking.plesiosaur.layer;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSpriteFrameCache;

/**
 * 游戏基础层
 * 
 */
public class GameBasiclayer extends CCLayer {

	protected CCSpriteFrameCache cache;

	public GameBasiclayer() {	 //构造函数
		cache = CCSpriteFrameCache.sharedSpriteFrameCache(); //cocos2d 精灵缓存
	}
}
