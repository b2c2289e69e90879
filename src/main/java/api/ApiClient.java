package api;

import java.util.HashMap;

/** The app's remote settings by key, e.g. "ip_api": the URL of the external-IP service. */
public class ApiClient {
    public static ApiClient instance;
    public final HashMap<String, String> settings = new HashMap<>();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }
}
