/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.particlesystem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;

/**
 * An emitter that draws nothing: resetSystem() starts a burst that ends after the duration read
 * from its plist (a negative duration never ends), or at stopSystem(). It starts inactive.
 */
public class CCQuadParticleSystem extends CCNode implements UpdateCallback {
	private static final Pattern DURATION = Pattern.compile("<key>duration</key>\\s*<real>([^<]+)</real>");

	private final float duration;
	private float elapsed;
	private boolean active;
	private CCTexture2D texture;
	private int positionType;

	private CCQuadParticleSystem(float duration) {
		this.duration = duration;
		schedule(this);
	}

	public static CCQuadParticleSystem particleWithFile(String plist) {
		try (InputStream in = CCDirector.theApp.getAssets().open(plist)) {
			Matcher m = DURATION.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			if (!m.find())
				throw new IllegalArgumentException("no duration in " + plist);
			return new CCQuadParticleSystem(Float.parseFloat(m.group(1).trim()));
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + plist, e);
		}
	}

	public void setTexture(CCTexture2D tex) {
		texture = tex;
	}

	public void setPositionType(int type) {
		positionType = type;
	}

	public void resetSystem() {
		active = true;
		elapsed = 0;
	}

	public void stopSystem() {
		active = false;
	}

	public boolean getActive() {
		return active;
	}

	@Override
	public void update(float dt) {
		if (active && duration >= 0 && (elapsed += dt) >= duration)
			active = false;
	}
}
