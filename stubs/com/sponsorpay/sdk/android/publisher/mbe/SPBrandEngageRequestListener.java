/*
 * Stand-in for the ad SDK's SPBrandEngageRequestListener: hears the answer
 * to a Brand Engage request.
 */
package com.sponsorpay.sdk.android.publisher.mbe;

import android.content.Intent;

public interface SPBrandEngageRequestListener {

	/** @param brandEngageIntent the intent that starts the Brand Engage screen */
	void onSPBrandEngageOffersAvailable(Intent brandEngageIntent);

	void onSPBrandEngageOffersNotAvailable();

	void onSPBrandEngageError(String reason);

}
