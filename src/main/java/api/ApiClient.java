/*
 * Keeps one process-wide map of remote settings, copied from RemoteConfig the first time anyone
 * asks for it.
 */
package api;

import android.os.Bundle;

import dg.RemoteConfig;

import java.util.HashMap;

/**
 * The app's remote settings by key, taken from the remote config when first asked; e.g. "ip_api",
 * the URL of the external-IP service.
 */
public class ApiClient {
    public static ApiClient instance;
    public final HashMap<String, String> settings = new HashMap<>();

    /**
     * Synchronized, so two threads asking at once still build one instance. The copy runs only
     * once, so later changes to RemoteConfig are not seen here.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
            Bundle values = RemoteConfig.getInstance().settings;
            for (String key : values.keySet()) {
                instance.settings.put(key, values.getString(key));
            }
        }
        return instance;
    }
}
