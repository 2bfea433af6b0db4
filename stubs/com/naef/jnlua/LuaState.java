/*
 * Stand-in for JNLua's LuaState (no registry serves JNLua): a Lua stack handed on to LuaJ, which does the
 * Lua work, with the standard libraries open.
 */
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {

	public static final int REGISTRYINDEX = -10000;

	private final Globals mGlobals = JsePlatform.standardGlobals();

	private final LuaTable mRegistry = new LuaTable();

	private int mLastRef;

	/** The stack of the Java function being called, or the state's own stack outside any call. */
	private List<LuaValue> mStack = new ArrayList<LuaValue>();

	private int position(int index) {
		return index > 0 ? index - 1 : mStack.size() + index;
	}

	private LuaValue value(int index) {
		if (index == REGISTRYINDEX) {
			return mRegistry;
		}
		int position = position(index);
		return position >= 0 && position < mStack.size() ? mStack.get(position) : LuaValue.NONE;
	}

	private void push(LuaValue value) {
		mStack.add(value);
	}

	private LuaValue popValue() {
		return mStack.remove(mStack.size() - 1);
	}

	public void pushBoolean(boolean b) {
		push(LuaValue.valueOf(b));
	}

	public void pushNumber(double n) {
		push(LuaValue.valueOf(n));
	}

	public void pushString(String s) {
		push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
	}

	public void pushNil() {
		push(LuaValue.NIL);
	}

	public void pushValue(int index) {
		push(value(index));
	}

	public void newTable() {
		push(new LuaTable());
	}

	/** Pushes a Lua function that calls the Java function on a stack of its own. */
	public void pushJavaFunction(final JavaFunction function) {
		push(new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				List<LuaValue> callerStack = mStack;
				mStack = new ArrayList<LuaValue>();
				for (int i = 1; i <= args.narg(); i++) {
					push(args.arg(i));
				}
				try {
					int n = function.invoke(LuaState.this);
					return varargsOf(mStack.subList(mStack.size() - n, mStack.size()).toArray(new LuaValue[n]));
				} finally {
					mStack = callerStack;
				}
			}
		});
	}

	public void setField(int index, String key) {
		value(index).set(key, popValue());
	}

	public void getField(int index, String key) {
		push(value(index).get(key));
	}

	public void getGlobal(String name) {
		push(mGlobals.get(name));
	}

	public void rawGet(int index, int key) {
		push(value(index).rawget(key));
	}

	/** Pops the top value into the table at index, under a new reference. */
	public int ref(int index) {
		// A nil value gets a new reference too, and freed numbers are never reused; luaL_ref
		// returns REFNIL for nil and reuses freed ones.
		value(index).rawset(++mLastRef, popValue());
		return mLastRef;
	}

	public void unref(int index, int reference) {
		value(index).rawset(reference, LuaValue.NIL);
	}

	public void insert(int index) {
		mStack.add(position(index), popValue());
	}

	public void pop(int count) {
		mStack.subList(mStack.size() - count, mStack.size()).clear();
	}

	public boolean isFunction(int index) {
		return value(index).isfunction();
	}

	public boolean isTable(int index) {
		return value(index).istable();
	}

	public String toString(int index) {
		LuaValue value = value(index);
		return value.isstring() ? value.tojstring() : null;
	}

	public void load(String chunk, String chunkName) {
		push(mGlobals.load(chunk, chunkName));
	}

	public void call(int nargs, int nresults) {
		int base = mStack.size() - nargs - 1;
		LuaValue function = mStack.get(base);
		LuaValue[] args = mStack.subList(base + 1, mStack.size()).toArray(new LuaValue[nargs]);
		pop(nargs + 1);
		Varargs results = function.invoke(args);
		for (int i = 1; i <= nresults; i++) {
			push(results.arg(i));
		}
	}

}
