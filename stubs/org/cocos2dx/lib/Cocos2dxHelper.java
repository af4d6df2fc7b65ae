// Stand-in for the cocos2d-x engine (the host, not rebuilt here): there is no GL thread, the Runnable runs at once.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static void runOnGLThread(Runnable runnable) {
		// Real cocos2d-x queues the Runnable on the GL thread and returns before it runs.
		runnable.run();
	}
}
