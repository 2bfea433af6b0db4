/*
 * Launches an inner intent passed as an extra and, when that activity returns, turns its result
 * into a Lua event for the listener registered in HolderHelper under the event's name. The
 * request-code extra picks Brand Engage or offer-wall handling. The activity finishes after the
 * event is dispatched.
 */
package plugin.sponsorpay.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ansca.corona.CoronaLua;
import com.naef.jnlua.LuaState;
import com.sponsorpay.sdk.android.utils.SponsorPayLogger;

/**
 * Wrapper activity for OfferWall and Brand Engage
 *
 */
public class SPWrapperActivity extends Activity {
	
	
	public static final int OFW_INTENT = 3214;
	public static final int MBE_INTENT = 7896;
    public static final String INTENT_EXTRA = "intent.extra";
    public static final String ACTIVITY_CODE_EXTRA = "activity.code.extra";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    Intent i = getIntent().getParcelableExtra(INTENT_EXTRA);
	    // Without this extra the code defaults to OFW_INTENT, so the result is reported as an
	    // offer-wall event.
	    int requestCode = getIntent().getIntExtra(ACTIVITY_CODE_EXTRA, OFW_INTENT);

		startActivityForResult(i, requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String whichEvent;
		String message;
		
		// Any code other than MBE_INTENT takes the offer-wall branch, where the status is the
		// numeric result code, e.g. RESULT_OK (-1) becomes "-1".
		switch (requestCode) {
    		case MBE_INTENT:
    			whichEvent = "SponsorPayMBEResultEvent";
    			message = data.getStringExtra("ENGAGEMENT_STATUS");
    			break;
    		case OFW_INTENT:
    		default:
    			whichEvent = "SponsorPayOfferWallResultEvent";
    			message = Integer.toString(resultCode);
		}
		
		SponsorPayLogger.e("WrapperActivity", "requestCode " + requestCode);
		SponsorPayLogger.e("WrapperActivity", "message " + message);
		
		setResult(RESULT_OK);

		// This removes the holder, so a listener must have been stored for this event name before
		// each launch.
		HolderHelper.LuaStateHolder stateHolder = HolderHelper.getListener(whichEvent);
		LuaState luaState = stateHolder.getLuaState();
		
		CoronaLua.newEvent( luaState, whichEvent );
		luaState.pushString( message );
		luaState.setField( -2, "status" );
		// The two-argument dispatch deletes the listener reference after the call.
		LuaStateHelper.dispatchLuaEvent(luaState, stateHolder.getListener());
		
		finish();
	}

}
