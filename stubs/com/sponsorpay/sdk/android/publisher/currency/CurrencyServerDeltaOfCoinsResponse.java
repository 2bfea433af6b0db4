/*
 * Stand-in for the ad SDK's CurrencyServerDeltaOfCoinsResponse: coins credited.
 */
package com.sponsorpay.sdk.android.publisher.currency;

public class CurrencyServerDeltaOfCoinsResponse extends CurrencyServerAbstractResponse {

	private final double mDeltaOfCoins;

	private final String mLatestTransactionId;

	public CurrencyServerDeltaOfCoinsResponse(double deltaOfCoins, String latestTransactionId) {
		super(null, null, null);
		mDeltaOfCoins = deltaOfCoins;
		mLatestTransactionId = latestTransactionId;
	}

	public double getDeltaOfCoins() {
		return mDeltaOfCoins;
	}

	public String getLatestTransactionId() {
		return mLatestTransactionId;
	}

}
