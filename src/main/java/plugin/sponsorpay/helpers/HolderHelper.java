/*
 * Keeps process-wide state in one private static instance: the most recently stored Brand Engage
 * intent, and Lua listener references keyed by event name. Reading and writing the intent is
 * synchronized; the listener map is not. Each stored listener is consumed by its first lookup.
 */
package plugin.sponsorpay.helpers;

import android.content.Intent;

import com.naef.jnlua.LuaState;

import java.util.HashMap;

public class HolderHelper {
	
	private static HolderHelper INSTANCE = new HolderHelper();
	
	private Intent mBrandEngageIntent;
	
	/**
	 * Keyed by event name; a second put for the same event replaces the earlier holder.
	 */
	private HashMap<String, LuaStateHolder> mListeners = new HashMap<String, LuaStateHolder>(2);
	
	private HolderHelper() {
		
	}
	
	synchronized public static void storeBrandEngageIntent(Intent theBrandEngageIntent) {
		INSTANCE.mBrandEngageIntent = theBrandEngageIntent;
	}
	
	synchronized public static Intent getStoredBrandEngageIntent() {
		return INSTANCE.mBrandEngageIntent;
	}
	
	public static void putListener(String whichEvent, int listener, LuaState luaState) {
		INSTANCE.mListeners.put(whichEvent, new LuaStateHolder(listener, luaState)) ;
	}
	
	/**
	 * Removes as it returns, so a listener is handed out at most once; it returns null if none is
	 * stored.
	 */
	public static LuaStateHolder getListener(String whichEvent) {
		return INSTANCE.mListeners.remove(whichEvent);
	}
	
	public static class LuaStateHolder {
		
		private int listener;
		
		private LuaState luaState;
		
		public LuaStateHolder(int listener, LuaState luaState) {
			this.listener = listener;
			this.luaState = luaState;
		}

		public int getListener() {
			return listener;
		}

		public LuaState getLuaState() {
			return luaState;
		}
		
	}

}
