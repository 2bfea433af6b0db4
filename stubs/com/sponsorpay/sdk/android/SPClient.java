/*
 * Stand-in for the ad SDK's entry points. It reaches no server: the server's side, set by the example host
 * and the tests, is kept in memory. The ad screens are not rebuilt; their intents carry the request's query.
 */
package com.sponsorpay.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.sdk.android.publisher.mbe.SPBrandEngageRequestListener;
import com.sponsorpay.sdk.android.utils.SPParametersProvider;
import com.sponsorpay.sdk.android.utils.StringUtils;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SPClient {

	/** The server's side: how many Brand Engage offers it has on hand. */
	public static int sEngagements;

	private static double sDeltaOfCoins;

	private static String sLatestTransactionId, sAppId, sUserId, sSecurityToken;

	private static Set<SPParametersProvider> sProviders = new LinkedHashSet<SPParametersProvider>();

	/** Without an app id, the SDK stays unstarted. */
	public static void start(String appId, String userId, String securityToken, Context context) {
		sAppId = appId;
		sUserId = userId;
		sSecurityToken = securityToken;
	}

	public static void addParametersProvider(SPParametersProvider provider) {
		sProviders.add(provider);
	}

	/** The server's side: credits coins to the user in a new transaction. */
	public static void creditCoins(String transactionId, double coins) {
		sDeltaOfCoins += coins;
		sLatestTransactionId = transactionId;
	}

	public static Intent getIntentForOfferWall(Context context) {
		return intentFor("ofw");
	}

	/**
	 * The listener is answered before this returns; the SDK answers only after its server replies.
	 */
	public static void requestBrandEngageOffers(Context context, SPBrandEngageRequestListener listener) {
		if (sAppId == null) {
			listener.onSPBrandEngageError("The SDK was not started");
		} else if (sEngagements > 0) {
			listener.onSPBrandEngageOffersAvailable(intentFor("mbe"));
		} else {
			listener.onSPBrandEngageOffersNotAvailable();
		}
	}

	/** Answers the coins credited since the last request; without a security token, an error with no server code. */
	public static void requestNewCoins(Context context, SPCurrencyServerListener listener) {
		if (!StringUtils.notNullNorEmpty(sSecurityToken)) {
			listener.onSPCurrencyServerError(new CurrencyServerAbstractResponse(
					CurrencyServerAbstractResponse.RequestErrorType.ERROR_OTHER, "", "No security token") {});
			return;
		}
		double deltaOfCoins = sDeltaOfCoins;
		sDeltaOfCoins = 0;
		listener.onSPCurrencyDeltaReceived(new CurrencyServerDeltaOfCoinsResponse(deltaOfCoins, sLatestTransactionId));
	}

	private static Intent intentFor(String screen) {
		Uri.Builder uri = new Uri.Builder().scheme("sponsorpay").authority(screen)
				.appendQueryParameter("appid", sAppId).appendQueryParameter("uid", sUserId);
		for (SPParametersProvider provider : sProviders) {
			for (Map.Entry<String, String> parameter : provider.getParameters().entrySet()) {
				uri.appendQueryParameter(parameter.getKey(), parameter.getValue());
			}
		}
		return new Intent(Intent.ACTION_VIEW, uri.build());
	}

}
