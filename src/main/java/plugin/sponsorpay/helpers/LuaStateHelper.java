package plugin.sponsorpay.helpers;

import com.ansca.corona.CoronaLua;
import com.naef.jnlua.LuaState;
import com.sponsorpay.sdk.android.utils.StringUtils;

public class LuaStateHelper {

	/**
	 * Dispatches a Lua event with the specified LuaState and fListener (reference). Please note that the Corona API will
	 * assume that for a new even table has been pushed to the Lua stack, and take it from there.
	 * @param luaState
	 * @param listener
	 */
	public static void dispatchLuaEvent(final LuaState luaState, int listener) {
		dispatchLuaEvent(luaState, listener, true);
	}
	
	/**
	 * Dispatches a Lua event with the specified LuaState and fListener (reference). Please note that the Corona API will
	 * assume that for a new even table has been pushed to the Lua stack, and take it from there.
	 * @param luaState
	 * @param listener
	 */
	public static void dispatchLuaEvent(final LuaState luaState, int listener, boolean clearEventRef) {
		// Expects a fresh event table on top of the Lua stack; dispatchEvent consumes it.
		try {
			CoronaLua.dispatchEvent(luaState, listener, 0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Inside finally, so the reference is deleted even when dispatch throws. Pass false to
			// keep the listener for later events.
			if(clearEventRef) {
				clearEventRef(luaState, listener);
			}
		}
	}
	
	public static void clearEventRef(LuaState luaState, int listener) {
		CoronaLua.deleteRef(luaState, listener);
	}
	
	/**
	 * Dispatches a Lua error event with the specified LuaState and fListener (reference) and error details.
	 * @param luaState
	 * @param listener
	 * @param eventName
	 * @param errorMessage
	 * @param errorCode
	 * @param errorType
	 */
	public static void dispatchLuaErrorEvent(final LuaState luaState, int listener, 
			final String eventName, final String errorMessage, 
			final String errorCode, final String errorType) {
		dispatchLuaErrorEvent(luaState, listener, eventName, errorMessage, errorCode, errorType, true);
	}
	
	/**
	 * Dispatches a Lua error event with the specified LuaState and fListener (reference) and error details.
	 * @param luaState
	 * @param listener
	 * @param eventName
	 * @param errorMessage
	 * @param errorCode
	 * @param errorType
	 */
	public static void dispatchLuaErrorEvent(final LuaState luaState, int listener, 
			final String eventName, final String errorMessage, 
			final String errorCode, final String errorType, boolean clearEventRef) {
		//create the event
		CoronaLua.newEvent( luaState, eventName );
		
		//set the success param
		luaState.pushBoolean( false );
		// setField(-2) pops the value into the event table, leaving the event table on top again.
		luaState.setField( -2, "success" );
		
		//creating the error data table
		luaState.newTable();
		
		// The error table is at -1 and the event table at -2, so these setField(-2) calls fill the
		// error table.
		pushString(luaState, errorMessage);
        luaState.setField( -2, "message" );
        
        pushString(luaState, errorCode);
        luaState.setField( -2, "code" );
        
        pushString(luaState, errorType);
        luaState.setField( -2, "type" );
		
		// push the table with the error data
        luaState.setField( -2, "error" );
        
        //dispatch the error event
        dispatchLuaEvent(luaState, listener, clearEventRef);
	}
	
	private static void pushString(LuaState luaState, String string) {
		// Null or empty strings become nil, so the Lua field is left unset rather than holding "".
		if(StringUtils.notNullNorEmpty(string)) {
			luaState.pushString( string );
		} else {
			luaState.pushNil();
		}
	}
	
}
