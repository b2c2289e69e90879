/*
 * Shared setup for the Robolectric tests. connectWifi puts fake Wi-Fi and DHCP state on the
 * shadows, launch and start bring up MainActivity as after the intro with the given usage
 * published, and idle and await run posted main-thread work. Tests call connectWifi or
 * denyUsageAccess before launching, since the screens read that state as they open. await is the
 * way to wait on background threads: it alternates real sleeps with draining the paused main
 * looper.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import suite.core.presentation.activities.MainActivity;

/** Test set-up of the app's start: Wi-Fi state on loopback, intro done, the home launched. */
public final class Home {

    /** Wi-Fi "HomeNet" (BSSID 02:11:22:33:44:55), this device 127.0.0.5, gateway 127.0.0.1, signal 80%. */
    public static void connectWifi() {
        Context context = ApplicationProvider.getApplicationContext();
        WifiManager wifi = context.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID carries quotes, as Android reports named networks.
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf(info).setBSSID("02:11:22:33:44:55");
        shadowOf(info).setRssi(-55);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0500007f;
        dhcp.gateway = 0x0100007f;
        dhcp.netmask = 0x000000ff;
        dhcp.dns1 = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ShadowWifiManager.setSignalLevelInPercent(0.8f);
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Marking the active network's capabilities as Wi-Fi transport lets code that checks the
        // network type through ConnectivityManager see Wi-Fi, not only code that asks WifiManager.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Robolectric grants usage access unless told otherwise. */
    public static void denyUsageAccess() {
        Context context = ApplicationProvider.getApplicationContext();
        // Setting the usage-stats op to ignored for this app's uid and package makes the
        // usage-access check fail.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                context.getApplicationInfo().uid, context.getPackageName(), AppOpsManager.MODE_IGNORED);
    }

    /** Starts MainActivity as on any run after the intro, with no data usage recorded. */
    public static MainActivity launch() {
        return launch(new NetStats());
    }

    public static MainActivity launch(NetStats usage) {
        return start(usage, null).get();
    }

    /** As launch, with the launch intent (null: the launcher's), giving the controller. */
    public static ActivityController<MainActivity> start(NetStats usage, Intent intent) {
        // Usage is published first so the service already answers when the activity starts reading
        // it.
        usage.publish();
        // the view-model factory keeps an earlier test's application
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // With the first-run flag false, the activity skips the intro and opens on the home
        // screen.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().putBoolean("first", false).commit();
        // setup() takes the activity through create, start, resume and visible; a null intent
        // gives the default launch intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Work posted during setup, such as navigation, runs before the activity is handed back.
        idle();
        return controller;
    }

    public static void idle() {
        // Runs every task due at the looper's current time, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work), for at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 50 ms so background threads can post results, then runs what they
        // posted; 200 rounds cap the wait at about 10 s.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // The condition is checked once more after the loop, so a result that arrived in the last
        // round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
