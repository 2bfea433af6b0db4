package plugin.sponsorpay;

import android.app.Activity;
import android.content.Intent;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.sponsorpay.sdk.android.SPClient;

import plugin.sponsorpay.helpers.HolderHelper;
import plugin.sponsorpay.helpers.PluginParametersProvider;
import plugin.sponsorpay.helpers.SPWrapperActivity;
import plugin.sponsorpay.listeners.MBERequestListener;
import plugin.sponsorpay.listeners.SPVCSListener;

/**
 * The plug-in's start: the Lua host calls {@link #invoke(LuaState)} when the app runs
 * require "plugin.sponsorpay", and hands the returned table of functions to the app:
 * start(appId, userId, securityToken), and the others with a listener.
 */
public class LuaLoader implements JavaFunction {

	/**
	 * Runs on require "plugin.sponsorpay"; the table left on top of the stack becomes the module's
	 * value, so exactly 1 is returned.
	 */
	@Override
	public int invoke(LuaState L) {
		L.newTable();
		register(L, "start", this::start);
		register(L, "launchOfferWall", this::launchOfferWall);
		register(L, "requestBrandEngageOffers", this::requestBrandEngageOffers);
		register(L, "startBrandEngage", this::startBrandEngage);
		register(L, "requestNewCoins", this::requestNewCoins);
		return 1;
	}

	/**
	 * Only valid with the table right under the pushed function, as in invoke, since setField
	 * stores into index -2.
	 */
	private void register(LuaState L, String name, JavaFunction function) {
		L.pushJavaFunction(function);
		L.setField(-2, name);
	}

	private int start(LuaState L) {
		SPClient.addParametersProvider(PluginParametersProvider.INSTANCE);
		// Missing arguments arrive as null; the tests call start() with none and with two to reach
		// the SDK's errors.
		SPClient.start(L.toString(1), L.toString(2), L.toString(3), CoronaEnvironment.getCoronaActivity());
		return 0;
	}

	private int launchOfferWall(LuaState L) {
		Intent offerWallIntent = SPClient.getIntentForOfferWall(CoronaEnvironment.getCoronaActivity());
		startWrapperActivity(L, "SponsorPayOfferWallResultEvent", offerWallIntent, SPWrapperActivity.OFW_INTENT);
		return 0;
	}

	private int requestBrandEngageOffers(LuaState L) {
		SPClient.requestBrandEngageOffers(CoronaEnvironment.getCoronaActivity(), new MBERequestListener(L, 1));
		return 0;
	}

	/** startBrandEngage(listener): returns false, and starts nothing, when no offer is stored. */
	private int startBrandEngage(LuaState L) {
		// Stored when requestBrandEngageOffers finds offers; a later request that finds none or
		// fails clears it, so this returns false.
		Intent brandEngageIntent = HolderHelper.getStoredBrandEngageIntent();
		if (brandEngageIntent != null) {
			startWrapperActivity(L, "SponsorPayMBEResultEvent", brandEngageIntent, SPWrapperActivity.MBE_INTENT);
		}
		L.pushBoolean(brandEngageIntent != null);
		return 1;
	}

	private int requestNewCoins(LuaState L) {
		// The listener at index 1 hears the SponsorPayVCSEvent; without one this raises a Lua
		// error, as the tests expect.
		SPClient.requestNewCoins(CoronaEnvironment.getCoronaActivity(), new SPVCSListener(L, 1));
		return 0;
	}

	/** Keeps the listener at index 1 for the screen's result event and starts the screen in SPWrapperActivity. */
	private void startWrapperActivity(LuaState L, String whichEvent, Intent screenIntent, int activityCode) {
		// The registry reference keeps the listener alive after this returns; the tests show it is
		// handed out once and serves one event.
		HolderHelper.putListener(whichEvent, CoronaLua.newRef(L, 1), L);
		Activity activity = CoronaEnvironment.getCoronaActivity();
		Intent intent = new Intent(activity, SPWrapperActivity.class);
		// The wrapper starts screenIntent for a result under activityCode, which is how it tells
		// the two screens apart.
		intent.putExtra(SPWrapperActivity.INTENT_EXTRA, screenIntent);
		intent.putExtra(SPWrapperActivity.ACTIVITY_CODE_EXTRA, activityCode);
		activity.startActivity(intent);
	}

}
