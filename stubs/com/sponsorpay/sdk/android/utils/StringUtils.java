/*
 * Stand-in for the ad SDK's StringUtils.
 */
package com.sponsorpay.sdk.android.utils;

public class StringUtils {

	public static boolean notNullNorEmpty(String string) {
		return string != null && !string.isEmpty();
	}

}
