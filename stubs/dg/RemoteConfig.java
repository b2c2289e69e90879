package dg;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.seltalix.wifiheart.R;

/**
 * Stand-in for the remote-config service: the values are the defaults in
 * res/xml/remote_config_defaults.xml (entry key/value pairs); nothing is fetched.
 */
public class RemoteConfig {
    public static RemoteConfig instance;
    public final Bundle settings = new Bundle();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /** Loads the defaults resource once, at app start. */
    public static void init(Context context) {
        Bundle settings = getInstance().settings;
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.remote_config_defaults)) {
            String key = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText().trim();
                } else if (event == XmlResourceParser.START_TAG && "value".equals(parser.getName())) {
                    settings.putString(key, parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
