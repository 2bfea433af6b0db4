/*
 * Stand-in for the Lua host's CoronaLua (the host runtime is not rebuilt): the calls the plug-in makes,
 * done on the LuaState. A listener is a function, or a table with a function under the event's name.
 */
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaLua {

	/** Pushes a new event table whose name field is eventName. */
	public static void newEvent(LuaState L, String eventName) {
		L.newTable();
		L.pushString(eventName);
		L.setField(-2, "name");
	}

	public static boolean isListener(LuaState L, int index, String eventName) {
		if (L.isTable(index)) {
			L.getField(index, eventName);
			boolean isListener = L.isFunction(-1);
			L.pop(1);
			return isListener;
		}
		return L.isFunction(index);
	}

	public static int newRef(LuaState L, int index) {
		L.pushValue(index);
		return L.ref(LuaState.REGISTRYINDEX);
	}

	public static void deleteRef(LuaState L, int ref) {
		L.unref(LuaState.REGISTRYINDEX, ref);
	}

	/** Pops the event on top of the stack and calls listener(event), or listener[event.name](listener, event). */
	public static void dispatchEvent(LuaState L, int listenerRef, int nresults) {
		L.rawGet(LuaState.REGISTRYINDEX, listenerRef);
		L.insert(-2);
		if (L.isTable(-2)) {
			L.getField(-1, "name");
			L.getField(-3, L.toString(-1));
			L.insert(-4);
			L.pop(1);
			L.call(2, nresults);
		} else if (L.isFunction(-2)) {
			L.call(1, nresults);
		} else {
			L.pop(2);
		}
	}

}
