/*
 * Stand-in for the Cocos2d-x engine's Lua bridge, not the engine: where the engine would call a
 * Lua global function, it writes the function's name and value to the log.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d("Cocos2dxLuaJavaBridge", luaFunctionName + " " + value);
        return 0;
    }
}
