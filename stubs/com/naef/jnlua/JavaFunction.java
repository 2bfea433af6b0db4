/*
 * Stand-in for JNLua's JavaFunction (no registry serves JNLua): a Java function that Lua can call.
 */
package com.naef.jnlua;

public interface JavaFunction {

	/** Gets the arguments at stack indexes 1 to n; returns how many values on top of the stack Lua gets. */
	int invoke(LuaState luaState);

}
