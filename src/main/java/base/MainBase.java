/*
 * Holds the main activity's shared state and wiring. NetworkTarget's listeners feed the connection
 * flag and the header views. On creation, the activity reads the premium state once to decide
 * whether to load ads, and it rescans on every resume. Screens observe the LiveData fields, and
 * analytics events go through logEvent and savePreference.
 */
package base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import ads.AdLoader;
import analytics.Analytics;

import com.seltalix.ddf.models.HostModel;
import com.seltalix.netui.RoundSignalView;
import com.seltalix.wifiheart.R;

import java.util.List;

import managers.SubscriptionManager;
import suite.CustomApplication;
import wifi.NetworkTarget;
import wifiinfo.WifiInfoHolder;

/**
 * The main activity's base: the Wi-Fi state from NetworkTarget, the state the screens share, and
 * the ads, billing and analytics services (stand-ins, see stubs/).
 */
public class MainBase extends AppCompatActivity {
    public boolean ready;
    /** True once the activity is created. */
    public final MutableLiveData<Boolean> statusData = new MutableLiveData<>();
    /** Whether Wi-Fi is connected. */
    public final MutableLiveData<Boolean> connectionLiveData = new MutableLiveData<>();
    /** Whether ad banners show on the screens (not for premium users). */
    public final MutableLiveData<Boolean> sharedState = new MutableLiveData<>();
    /** The hosts of the last network scan. */
    public final MutableLiveData<List<HostModel>> hostsData = new MutableLiveData<>();
    public MutableLiveData<Boolean> purchased;

    public NetworkTarget networkTarget;
    public boolean isConnected;
    public boolean wifiDisconnected;

    public SubscriptionManager subscriptionManager;
    public final AdLoader.Config adsConfig = new AdLoader.Config();
    public boolean isPremium;
    public boolean showAds;
    public boolean adsLoaded;

    /**
     * Stores the flag before publishing it, so observers that read isConnected see the new value.
     * The disconnected flag is the inverse of connected.
     */
    public final NetworkTarget.ConnectivityListener connectivityListener = connected -> {
        isConnected = connected;
        connectionLiveData.setValue(connected);
        updateWifiDisconnected(!connected);
    };

    /**
     * Updates the header first, then calls the hook that subclasses override.
     */
    public final NetworkTarget.NetworkListener networkListener = info -> {
        showNetwork(info);
        onWifiInfoChanged(info);
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CustomApplication.prepareActivity(this);
        CustomApplication.configureActivity(this);
        super.onCreate(savedInstanceState);
        networkTarget = NetworkTarget.getInstance(this);
        subscriptionManager = new SubscriptionManager(this);
        // Premium is read once from the current value of purchased. Later purchases do not change
        // isPremium or showAds in this activity.
        purchased = subscriptionManager.purchased;
        isPremium = Boolean.TRUE.equals(purchased.getValue());
        showAds = adsConfig.enabled && !isPremium;
        sharedState.setValue(showAds);
        if (showAds) {
            // When the load finishes, adsLoaded records whether an ad arrived, and the menu is
            // rebuilt so it can reflect that.
            new AdLoader().load("home", ad -> {
                adsLoaded = ad != null;
                invalidateOptionsMenu();
            });
        }
        statusData.setValue(ready);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs a new scan each time the activity comes back to the front, so the header and
        // listeners get fresh data.
        networkTarget.scan();
    }

    /** Shows the network in the home's header, when it is on screen. */
    public void showNetwork(WifiInfoHolder info) {
        // findViewById returns null when the home header is not in the current layout, and then
        // nothing is updated.
        TextView ssid = findViewById(R.id.ssid_header_txtv);
        if (ssid != null) {
            // If there is no network name, the text reads as an unknown network while connected,
            // or as disconnected otherwise. The MAC and signal views are expected to be present
            // whenever the name view is.
            ssid.setText(info.name != null ? info.name : getString(networkTarget.connected ? R.string.home_unknown_network : R.string.disconnected));
            ((TextView) findViewById(R.id.mac_txtv)).setText(info.bssid);
            ((RoundSignalView) findViewById(R.id.signalview)).setLevel(info.level);
        }
    }

    /**
     * Empty hook, called after the header update, for subclasses that need the new Wi-Fi info.
     */
    public void onWifiInfoChanged(@NonNull WifiInfoHolder data) {
    }

    /** Shows or hides the Wi-Fi banner. */
    public void updateWifiDisconnected(boolean disconnected) {
        wifiDisconnected = disconnected;
    }

    public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
        // Logs the destination's label as text. A null label is logged as "null".
        logEvent("screen_view", String.valueOf(destination.getLabel()));
    }

    public void logEvent(String name, String value) {
        Analytics.logEvent(name, value);
    }

    /** Keeps a setting's value as a user property (analytics). */
    public void savePreference(String key, String value) {
        Analytics.setUserProperty(key, value);
    }
}
