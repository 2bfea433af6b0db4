/*
 * Stand-in for the ad SDK's SPParametersProvider: adds parameters to every
 * request that the SDK builds.
 */
package com.sponsorpay.sdk.android.utils;

import java.util.Map;

public interface SPParametersProvider {

	Map<String, String> getParameters();

}
