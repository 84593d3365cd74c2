// Stand-in for the cocos2d-x engine's Lua bridge, which can't be had here: there is no Lua VM
// behind it, so each call is written to the log under the tag "Cocos2dxLuaJavaBridge".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.d("Cocos2dxLuaJavaBridge", luaFunctionName + " " + value);
        return 0;
    }
}
