/*
 * Runs a Lua app against the plug-in under Robolectric, doing the host's part. newLuaState creates
 * the host activity and registers LuaLoader in package.preload, so require reaches it. runApp
 * seeds the SDK stub's in-memory server side, loads and runs the main script, then calls
 * playScreens to answer each screen the script opened. playScreens must come after the script,
 * because it only drains activities already started on the host activity.
 */
package plugin.sponsorpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.sponsorpay.sdk.android.SPClient;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import plugin.sponsorpay.helpers.SPWrapperActivity;

/** Does the Lua host's part for the example app: mvn -q test -Dtest=ExampleHost [-Dmain=app.lua] */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

	@Test
	public void runApp() throws Exception {
		LuaState L = newLuaState();
		// With one offer on hand, a started SDK answers requestBrandEngageOffers with offers
		// available.
		SPClient.sEngagements = 1;
		// Credits 3 and then 4 coins, so the app's first requestNewCoins gets a delta of 7 and
		// transaction-2 as the latest id.
		SPClient.creditCoins("transaction-1", 3);
		SPClient.creditCoins("transaction-2", 4);
		String main = System.getProperty("main", "example/main.lua");
		L.load(new String(Files.readAllBytes(Paths.get(main)), "UTF-8"), main);
		L.call(0, 0);
		playScreens();
	}

	/** Creates the host activity, and a LuaState in which require "plugin.sponsorpay" calls LuaLoader. */
	static LuaState newLuaState() {
		// The activity must exist before any plug-in call, since LuaLoader's functions read it
		// through CoronaEnvironment.
		CoronaEnvironment.sCoronaActivity = Robolectric.buildActivity(Activity.class).setup().get();
		LuaState L = new LuaState();
		L.getGlobal("package");
		L.getField(-1, "preload");
		// require looks in package.preload, calls this loader, and uses the table that invoke
		// returns as the module.
		L.pushJavaFunction(new LuaLoader());
		L.setField(-2, "plugin.sponsorpay");
		L.pop(2);
		return L;
	}

	/** Creates each SPWrapperActivity started and answers its screen: offer wall RESULT_OK, Brand Engage CLOSE_FINISHED. */
	static void playScreens() {
		Intent started;
		// getNextStartedActivity takes each start off the queue, so the loop also handles screens
		// that a listener opens while an earlier one is answered.
		while ((started = shadowOf(CoronaEnvironment.getCoronaActivity()).getNextStartedActivity()) != null) {
			if (!started.hasExtra(SPWrapperActivity.INTENT_EXTRA)) {
				continue;
			}
			ShadowActivity wrapper = shadowOf(Robolectric.buildActivity(SPWrapperActivity.class, started).setup().get());
			ShadowActivity.IntentForResult screen = wrapper.getNextStartedActivityForResult();
			Intent data = new Intent();
			// Only Brand Engage gets ENGAGEMENT_STATUS; the offer wall gets RESULT_OK with empty
			// data.
			if (screen.requestCode == SPWrapperActivity.MBE_INTENT) {
				data.putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED");
			}
			// Hands the answer to the wrapper as the result of the screen it started.
			wrapper.receiveResult(screen.intent, Activity.RESULT_OK, data);
		}
	}

}
