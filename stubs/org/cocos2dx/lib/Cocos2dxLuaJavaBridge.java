// Stand-in for the cocos2d-x engine's Lua-Java bridge (the host, not rebuilt here): what reaches Lua is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("Cocos2dxLuaJavaBridge", "call " + luaFunctionId + " " + value);
		// Always 0 here, whereas the engine's native call returns the Lua function's result.
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i("Cocos2dxLuaJavaBridge", "release " + luaFunctionId);
		return 0;
	}
}
