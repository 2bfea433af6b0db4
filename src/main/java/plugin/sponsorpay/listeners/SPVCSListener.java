package plugin.sponsorpay.listeners;

import com.ansca.corona.CoronaLua;
import com.naef.jnlua.LuaState;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;

import plugin.sponsorpay.helpers.LuaStateHelper;

/**
 * Listens to VCS callback events. It forwards the response to the corresponding Lua callback.
 */
public class SPVCSListener implements SPCurrencyServerListener {
	
	/**
	 * The event triggered when we get VCS response back
	 */
	public static final String SPONSOR_PAY_VCS_EVENT = "SponsorPayVCSEvent";
	
	
	/**
	 * Object representing a LUA State
	 */
	private LuaState luaState;

	/**
	 * Listener to call once all the operations are done.
	 */
	private int fListener;
	
	/**
	 * Initializes a listener.
	 * @param incomingLuaState
	 * @param listener
	 * @throws RuntimeException if no VCS listener was provided
	 */
	public SPVCSListener(LuaState incomingLuaState, int listener) {
		this.luaState = incomingLuaState;
		
		//get the listener if it is listening to VCS events
		if ( CoronaLua.isListener( luaState, listener, SPONSOR_PAY_VCS_EVENT ) ) {
			// The reference keeps the Lua listener alive until a dispatch deletes it, so each
			// instance reports one response.
			fListener = CoronaLua.newRef( luaState, listener );
		} else {
			// Unlike the Brand Engage request listener, a missing listener fails construction
			// here.
			throw new RuntimeException("No listener was provided");
		}
	}

	@Override
	public void onSPCurrencyDeltaReceived(CurrencyServerDeltaOfCoinsResponse response) {
		//create the event
		CoronaLua.newEvent( luaState, SPONSOR_PAY_VCS_EVENT );
		
		//set the success param
		luaState.pushBoolean( true );
		luaState.setField( -2, "success" );
		
 		//create the vcsTransaction table
        luaState.newTable();
        
        // The delta is pushed as a Lua number.
        luaState.pushNumber( response.getDeltaOfCoins() );
        luaState.setField( -2,  "deltaOfCoins" );
        
        luaState.pushString( response.getLatestTransactionId() );
        luaState.setField( -2, "latestTransactionId" );
        
		// push the table with transaction data
        luaState.setField( -2, "vcsTransaction" );
		
		//dispatch the event
        LuaStateHelper.dispatchLuaEvent(luaState, fListener);
    }

	@Override
	public void onSPCurrencyServerError(
			CurrencyServerAbstractResponse response) {
		//dispatch the error event
		LuaStateHelper.dispatchLuaErrorEvent(luaState, fListener, SPONSOR_PAY_VCS_EVENT, 
				response.getErrorMessage(), response.getErrorCode(), response.getErrorType().name());
	}
}
