package analytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK: events and user properties are only recorded here, in
 * memory; nothing is sent anywhere.
 */
public final class Analytics {
    public static final List<String> events = new ArrayList<>();
    public static final Map<String, String> userProperties = new LinkedHashMap<>();

    public static synchronized void logEvent(String name, String value) {
        events.add(name + "=" + value);
    }

    public static synchronized void setUserProperty(String key, String value) {
        userProperties.put(key, value);
    }
}
