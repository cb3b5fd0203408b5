package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Cocos2d-x Lua bridge (the engine and its Lua scripts are not rebuilt): it keeps
 * what each Lua function received, so a run can print it.
 */
public final class Cocos2dxLuaJavaBridge {
	public static final Map<Integer, List<String>> received = new LinkedHashMap<Integer, List<String>>();

	public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
		if (!received.containsKey(luaFunctionId))
			received.put(luaFunctionId, new ArrayList<String>());
		received.get(luaFunctionId).add(value);
		return 0;
	}
}
