/*
 * Tests the plug-in's Lua functions end to end. Each test runs Lua chunks on a fresh LuaState from
 * ExampleHost and steers the SPClient stub's in-memory server, then reads the listener's last
 * event back through Lua. setUp requires and starts the module, and defines listener, which stores
 * each event in the global got, and show, which joins values as text. eval wraps expressions in
 * show, so an event's fields compare as one string. A call that opens a screen must be followed by
 * ExampleHost.playScreens before its result event is read.
 */
package plugin.sponsorpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.naef.jnlua.LuaState;
import com.sponsorpay.sdk.android.SPClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plugin.sponsorpay.helpers.HolderHelper;
import plugin.sponsorpay.helpers.LuaStateHelper;
import plugin.sponsorpay.helpers.SPWrapperActivity;

/**
 * Drives the plug-in from Lua, as the host does; the listener keeps the last event in got.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

	private LuaState L;

	@Before
	public void setUp() {
		// Each test gets a new state and host activity; sEngagements is set again because some
		// tests change it.
		L = ExampleHost.newLuaState();
		SPClient.sEngagements = 1;
		// show counts its arguments with select('#'), so a nil among them still appears, as "nil",
		// instead of cutting the list short.
		run("sp = require 'plugin.sponsorpay'; sp.start('app-1', 'user-1', 'token-1'); "
				+ "listener = function(event) got = event end; function show(...) local t = {} "
				+ "for i = 1, select('#', ...) do t[i] = tostring((select(i, ...))) end return table.concat(t, ' ') end");
	}

	private void run(String chunk) {
		L.load(chunk, "test");
		L.call(0, 0);
	}

	/** Returns the values of the Lua expressions, as text, separated by spaces. */
	private String eval(String expressions) {
		// Only show's single result, the joined string, is kept on the stack and then popped.
		L.load("return show(" + expressions + ")", "test");
		L.call(0, 1);
		String value = L.toString(-1);
		L.pop(1);
		return value;
	}

	@Test
	public void startPutsCredentialsAndPluginParametersOnRequests() {
		run("sp.launchOfferWall(listener)");
		Intent wrapper = shadowOf(CoronaEnvironment.getCoronaActivity()).getNextStartedActivity();
		Intent offerWall = wrapper.getParcelableExtra(SPWrapperActivity.INTENT_EXTRA);
		// The query holds the app and user ids given to start, followed by the plug-in's own
		// parameters.
		assertEquals("appid=app-1&uid=user-1&framework=corona&plugin_version=1.2.0", offerWall.getData().getQuery());
	}

	@Test
	public void offerWallReportsItsResultCode() {
		run("sp.launchOfferWall(listener)");
		ExampleHost.playScreens();
		// -1 is Activity.RESULT_OK, the code that playScreens answers the offer wall with.
		assertEquals("SponsorPayOfferWallResultEvent -1", eval("got.name, got.status"));
	}

	@Test
	public void brandEngageRequestReportsOffers() {
		run("sp.requestBrandEngageOffers(listener)");
		assertEquals("SponsorPayMBERequestEvent true true", eval("got.name, got.success, got.mbe.hasOffers"));
	}

	@Test
	public void brandEngageReportsTheEngagementStatus() {
		run("sp.requestBrandEngageOffers(listener)");
		// true because the preceding request stored the offer's intent.
		assertEquals("true", eval("sp.startBrandEngage(listener)"));
		ExampleHost.playScreens();
		assertEquals("SponsorPayMBEResultEvent CLOSE_FINISHED", eval("got.name, got.status"));
	}

	@Test
	public void newCoinsReportsTheCoinsCreditedSinceTheLastRequest() {
		SPClient.creditCoins("transaction-1", 3);
		SPClient.creditCoins("transaction-2", 4);
		run("sp.requestNewCoins(listener)");
		// 3 + 4 credited coins give a delta of 7, with the last credit's id as the latest
		// transaction.
		assertEquals("SponsorPayVCSEvent true 7 transaction-2",
				eval("got.name, got.success, got.vcsTransaction.deltaOfCoins, got.vcsTransaction.latestTransactionId"));
	}

	@Test
	public void newCoinsFailsWithoutListenerAndReportsErrors() {
		// Without a listener, requestNewCoins raises an error, which pcall turns into false and
		// its message.
		assertEquals("false No listener was provided", eval("pcall(sp.requestNewCoins)"));
		// Starting again without a token makes the SDK answer an error; the test expects its empty
		// code to reach Lua as nil.
		run("sp.start('app-1', 'user-1'); sp.requestNewCoins(listener)");
		assertEquals("false No security token nil ERROR_OTHER",
				eval("got.success, got.error.message, got.error.code, got.error.type"));
	}

	@Test
	public void brandEngageErrorsAndMissingOffersClearTheStoredOffer() {
		run("sp.requestBrandEngageOffers(listener)");
		// With no offers on hand, the second request still succeeds but with hasOffers false, and
		// the first request's stored offer is gone, so startBrandEngage returns false.
		SPClient.sEngagements = 0;
		run("sp.requestBrandEngageOffers(listener)");
		assertEquals("true false false", eval("got.success, got.mbe.hasOffers, sp.startBrandEngage(listener)"));
		SPClient.sEngagements = 1;
		// Without an app id the SDK is not started, and answers an error.
		run("sp.requestBrandEngageOffers(listener); sp.start(); sp.requestBrandEngageOffers(listener)");
		assertEquals("false The SDK was not started false", eval("got.success, got.error.message, sp.startBrandEngage(listener)"));
	}

	@Test
	public void aListenerReferenceServesOneEvent() {
		run("count = 0; sp.launchOfferWall(function() count = count + 1 end)");
		// getListener removes the holder as it returns it, which the next line's null shows.
		HolderHelper.LuaStateHolder holder = HolderHelper.getListener("SponsorPayOfferWallResultEvent");
		assertNull(HolderHelper.getListener("SponsorPayOfferWallResultEvent"));
		// The same holder is dispatched twice, yet only the first dispatch is expected to reach
		// the function.
		for (int i = 0; i < 2; i++) {
			CoronaLua.newEvent(L, "SponsorPayOfferWallResultEvent");
			LuaStateHelper.dispatchLuaEvent(L, holder.getListener());
		}
		assertEquals("1", eval("count"));
	}

}
