/*
 * Gives the SDK a fixed map of two parameters, framework and plugin version, through
 * SPParametersProvider, from one shared instance built when the class loads.
 */
package plugin.sponsorpay.helpers;

import com.sponsorpay.sdk.android.utils.SPParametersProvider;

import java.util.HashMap;
import java.util.Map;

public class PluginParametersProvider implements SPParametersProvider {
	
	public static PluginParametersProvider INSTANCE = new PluginParametersProvider();
	
	private HashMap<String, String> mPluginParams = new HashMap<String, String>(2);
	
	private PluginParametersProvider() {
		mPluginParams.put("framework", "corona");
		mPluginParams.put("plugin_version", "1.2.0");
	}

	@Override
	public Map<String, String> getParameters() {
		// Returns the live map, so a change made by a caller shows up in every later call.
		return mPluginParams;
	}

}
