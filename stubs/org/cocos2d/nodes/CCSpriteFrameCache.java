/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/** Frames of the atlases (Apple plists, format 2) read from the assets. */
public class CCSpriteFrameCache {
	private static CCSpriteFrameCache instance;
	private static final Pattern FRAME = Pattern.compile(
			"<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\s*\\{\\{([^,]+),([^}]+)\\},\\s*\\{([^,]+),([^}]+)\\}\\}\\s*</string>");
	private static final Pattern TEXTURE = Pattern.compile("<key>textureFileName</key>\\s*<string>([^<]+)</string>");

	private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (instance == null)
			instance = new CCSpriteFrameCache();
		return instance;
	}

	/** Registers every frame of the atlas; its texture is loaded through the texture cache. */
	public void addSpriteFrames(String plist) {
		String text;
		try (InputStream in = CCDirector.theApp.getAssets().open(plist)) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + plist, e);
		}
		Matcher m = TEXTURE.matcher(text);
		if (!m.find())
			throw new IllegalArgumentException("no textureFileName in " + plist);
		String dir = plist.substring(0, plist.lastIndexOf('/') + 1);
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(dir + m.group(1).trim());
		m = FRAME.matcher(text);
		while (m.find()) {
			CGRect r = CGRect.make(num(m.group(2)), num(m.group(3)), num(m.group(4)), num(m.group(5)));
			frames.put(m.group(1), new CCSpriteFrame(m.group(1), tex, r));
		}
	}

	private static float num(String s) {
		return Float.parseFloat(s.trim());
	}

	public CCSpriteFrame getSpriteFrame(String name) {
		return frames.get(name);
	}
}
