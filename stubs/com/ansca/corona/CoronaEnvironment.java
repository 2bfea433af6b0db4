/*
 * Stand-in for the Lua host's CoronaEnvironment (the host runtime is not rebuilt): the host sets the
 * activity that it runs the app in.
 */
package com.ansca.corona;

import android.app.Activity;

public class CoronaEnvironment {

	public static Activity sCoronaActivity;

	public static Activity getCoronaActivity() {
		return sCoronaActivity;
	}

}
