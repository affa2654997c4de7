/* Stand-in for the cocos2d-android engine (org.cocos2d), written from this project's callers; nothing is rendered. */
package org.cocos2d.opengl;

public class GLResourceHelper {
	public interface Resource {
	}

	public interface GLResourceLoader {
		void load(Resource res);
	}
}
