package plugin.sponsorpay.listeners;

import android.content.Intent;

import com.ansca.corona.CoronaLua;
import com.naef.jnlua.LuaState;
import com.sponsorpay.sdk.android.publisher.mbe.SPBrandEngageRequestListener;

import plugin.sponsorpay.helpers.HolderHelper;
import plugin.sponsorpay.helpers.LuaStateHelper;

/**
 * Listens to callback events for Brand Engage requests. It forwards the response to the corresponding Lua callback.
 */
public class MBERequestListener implements SPBrandEngageRequestListener {
	
	/**
	 * The event triggered when we get MBE response back
	 */
	public static final String SPONSOR_PAY_MBE_REQUEST_EVENT = "SponsorPayMBERequestEvent";
	
	
	/**
	 * Object representing a LUA State
	 */
	private LuaState luaState;

	/**
	 * Listener to call once all the operations are done.
	 */
	private int fListener;
	
	/**
	 * @param incomingLuaState
	 * @param listener
	 */
	public MBERequestListener(LuaState incomingLuaState, int listener) {
		this.luaState = incomingLuaState;
		
		//get the listener if it is listening to MBE events
		if ( CoronaLua.isListener( luaState, listener, SPONSOR_PAY_MBE_REQUEST_EVENT ) ) {
			// If the value is not a listener for this event, no reference is made and fListener
			// keeps its default 0.
			fListener = CoronaLua.newRef( luaState, listener );
		}
	}

	@Override
	public void onSPBrandEngageOffersNotAvailable() {
		// Cleared so getStoredBrandEngageIntent returns null rather than an intent from an earlier
		// request.
		HolderHelper.storeBrandEngageIntent(null);
		
		dispatchMBESuccessResponseEvent(false);
	}

	@Override
	public void onSPBrandEngageOffersAvailable(Intent brandEngageIntent) {
		HolderHelper.storeBrandEngageIntent(brandEngageIntent);
		
		dispatchMBESuccessResponseEvent(true);
	}

    /**
     * Constructs a Lua event and calls the registered listener.
     */
    private void dispatchMBESuccessResponseEvent(boolean offersAvailable) {
    	//create the event
		CoronaLua.newEvent( luaState, SPONSOR_PAY_MBE_REQUEST_EVENT );
		
		//set the success param
		luaState.pushBoolean( true );
		// success is true even when no offers exist; hasOffers carries that distinction.
		luaState.setField( -2, "success" );
		
 		//create the table with the updated data
        luaState.newTable();
        
        luaState.pushBoolean( offersAvailable );
        luaState.setField( -2,  "hasOffers" );
        
        // Pops the nested table into the event table's "mbe" field.
        luaState.setField( -2, "mbe" );
		
		//dispatch the event
        LuaStateHelper.dispatchLuaEvent(luaState, fListener);
    }

	@Override
	public void onSPBrandEngageError(String reason) {
		HolderHelper.storeBrandEngageIntent(null);
		
		//dispatch the error event
		LuaStateHelper.dispatchLuaErrorEvent(luaState, fListener, SPONSOR_PAY_MBE_REQUEST_EVENT, reason, null, null);
	}
	
}
