/*
 * Stand-in for the ad SDK's SponsorPayLogger: writes to Android's log.
 */
package com.sponsorpay.sdk.android.utils;

import android.util.Log;

public class SponsorPayLogger {

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

}
