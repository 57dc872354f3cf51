/*
 * Stand-in for the Cocos2d-x engine's Lua bridge. No Lua scripts run here: each call to a Lua global
 * function is written to the log as "name value" under the tag "Lua", where the scripts would
 * receive it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i("Lua", luaFunctionName + " " + value);
		return 0;
	}
}
