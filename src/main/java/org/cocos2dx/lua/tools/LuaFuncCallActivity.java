/*
 * An empty Activity subclass that adds nothing to Activity's own behaviour.
 */
package org.cocos2dx.lua.tools;

import android.app.Activity;

public class LuaFuncCallActivity extends Activity {
}
