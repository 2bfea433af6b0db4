/*
 * Stand-in for the ad SDK's SPCurrencyServerListener: hears the currency
 * server's answer.
 */
package com.sponsorpay.sdk.android.publisher.currency;

public interface SPCurrencyServerListener {

	void onSPCurrencyDeltaReceived(CurrencyServerDeltaOfCoinsResponse response);

	void onSPCurrencyServerError(CurrencyServerAbstractResponse response);

}
