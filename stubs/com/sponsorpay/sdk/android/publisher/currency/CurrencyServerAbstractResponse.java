/*
 * Stand-in for the ad SDK's CurrencyServerAbstractResponse: a currency
 * server's answer, with the error's details.
 */
package com.sponsorpay.sdk.android.publisher.currency;

public abstract class CurrencyServerAbstractResponse {

	public enum RequestErrorType {
		ERROR_OTHER
	}

	private final RequestErrorType mErrorType;

	private final String mErrorCode;

	private final String mErrorMessage;

	protected CurrencyServerAbstractResponse(RequestErrorType errorType, String errorCode, String errorMessage) {
		mErrorType = errorType;
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}

	public RequestErrorType getErrorType() {
		return mErrorType;
	}

	public String getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

}
