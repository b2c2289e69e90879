/*
 * Robolectric tests drive MainActivity end to end: the first-run handoff to the intro and back,
 * the home screen's connection text, tools and weekly usage, the status banners and their buttons,
 * the more-apps link, and the url extra that opens the in-app browser. Each test sets the shared
 * testing state first, such as network stats, Wi-Fi and usage access, and only then builds the
 * activity, because the screens read that state while they start. Assertions go through
 * Robolectric shadows for started intents, toasts, permission requests and the WebView's last
 * loaded url.
 */
package suite.core.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.seltalix.netui.RoundSignalView;
import com.seltalix.wifiheart.R;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import suite.intro.presentation.IntroActivity;
import testing.Home;
import testing.NetStats;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads a TextView's text by id. A wrong view type fails the test with a ClassCastException,
     * and a missing view fails it with a NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunShowsTheIntroWhichEndsOnTheHome() {
        // On this fresh run MainActivity does not show the home. It starts IntroActivity and
        // finishes itself, so the next started intent is the intro's.
        new NetStats().publish();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The intro is built from the exact intent MainActivity started. The first click turns
        // Welcome into Permissions, and Home.idle lets that change settle before the title is
        // read. The second click leaves the intro and starts MainActivity.
        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        assertEquals("Welcome", text(introActivity, R.id.intro_title));
        introActivity.findViewById(R.id.intro_btn).performClick();
        Home.idle();
        assertEquals("Permissions", text(introActivity, R.id.intro_title));
        introActivity.findViewById(R.id.intro_btn).performClick();
        Intent home = shadowOf(introActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // MainActivity built from the intro's intent must land on mainFragment rather than start
        // the intro again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(R.id.mainFragment, main.navController.getCurrentDestination().getId());
        assertTrue(main.findViewById(R.id.fix_btn).isShown());
    }

    @Test
    public void homeShowsTheConnectionTheToolsAndTheWeeksUsage() throws Exception {
        // Wi-Fi is connected before launch so the connection card has values. Usage works out as
        // follows: Wi-Fi is 3,000,000 + 1,000,000 + 500,000 = 4.50 MB and mobile is 400,000 +
        // 100,000 = 500 kB, which totals 5.00 MB. Only uids 10001 and 10002 appear, which gives
        // "Apps that used data: 2".
        Home.connectWifi();
        MainActivity a = Home.launch(new NetStats().add(NetStats.WIFI, 10001, 3_000_000, 1_000_000)
                .add(NetStats.WIFI, 10002, 500_000, 0).add(NetStats.MOBILE, 10002, 400_000, 100_000));
        // The test waits until the usage view is shown, because reading its texts earlier could
        // see them before the stats are filled in.
        Home.await(() -> a.findViewById(R.id.data_usage_view).isShown());

        assertEquals("Network: HomeNet\nIP address: 127.0.0.5\nGateway: 127.0.0.1\nSignal: 80%", text(a, R.id.connection_info_txtv));
        assertEquals("HomeNet", text(a, R.id.ssid_header_txtv));
        assertEquals(80, ((RoundSignalView) a.findViewById(R.id.signalview)).currentLevel);
        // The tool buttons share fix_btn's parent, so its child count of 13 fixes how many tools
        // the home grid holds.
        assertEquals(13, ((ViewGroup) a.findViewById(R.id.fix_btn).getParent()).getChildCount());
        assertEquals("This week", text(a, R.id.usage_period_txtv));
        assertEquals("5.00 MB", text(a, R.id.usage_total_txtv));
        assertEquals("Wi-Fi: 4.50 MB", text(a, R.id.wifi_usage_txtv));
        assertEquals("Mobile: 500 kB", text(a, R.id.mobile_usage_txtv));
        assertEquals("Apps that used data: 2", text(a, R.id.apps_usage_txtv));
        assertFalse(shadowOf(a).getOptionsMenu().findItem(R.id.upgrade).isVisible());
    }

    @Test
    public void bannersShowWhatIsMissingAndTheirButtonsAct() {
        // Usage access is denied, and the usage-access settings action is given something to
        // resolve to. That way the usage banner's button has a startable target. With Wi-Fi
        // unconnected and no location permission, three banners show.
        Home.denyUsageAccess();
        ResolveInfo usageSettings = new ResolveInfo();
        usageSettings.activityInfo = new ActivityInfo();
        usageSettings.activityInfo.packageName = "com.android.settings";
        usageSettings.activityInfo.name = "UsageAccess";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), usageSettings);
        // Home.start returns the controller, not the activity, so the test can later drive a
        // pause, stop, restart and resume cycle.
        ActivityController<MainActivity> controller = Home.start(new NetStats(), null);
        MainActivity a = controller.get();
        ViewGroup banners = a.findViewById(R.id.header_content);
        assertEquals(3, banners.getChildCount());
        assertTrue(a.findViewById(R.id.usage_access_txtv).isShown());

        // Each banner's button starts the settings screen for what it reports. While disconnected,
        // the fix button only toasts. The location banner requests the permission with request
        // code 2002.
        click(banners, "Usage access");
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        click(banners, "Wi-Fi is not connected");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.fix_btn).performClick();
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
        click(banners, "Location permission");
        assertEquals(2002, shadowOf(a).getLastRequestedPermission().requestCode);

        // permission granted while location is off; then Wi-Fi connects
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(a.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Location is switched off before the grant is reported. The granted result should then
        // replace the permission banner with the location-off banner rather than clear it.
        a.onRequestPermissionsResult(2002, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Home.connectWifi();
        // Every registered network callback gets onAvailable, and the lifecycle is cycled so the
        // activity re-reads its state. After idling it is connected, and two banners remain,
        // including "Location is off".
        shadowOf(a.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().forEach(c -> c.onAvailable(null));
        controller.pause().stop().restart().start().resume();
        Home.idle();
        assertTrue(a.isConnected);
        assertEquals(2, banners.getChildCount());
        click(banners, "Location is off");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    /**
     * Clicks the action_btn of the first banner whose notification_title equals the title. If none
     * matches, it throws AssertionError naming the title, so a missing banner fails with a clear
     * message.
     */
    private static void click(ViewGroup banners, String title) {
        for (int i = 0; i < banners.getChildCount(); i++) {
            View banner = banners.getChildAt(i);
            if (title.equals(((TextView) banner.findViewById(R.id.notification_title)).getText().toString())) {
                banner.findViewById(R.id.action_btn).performClick();
                return;
            }
        }
        throw new AssertionError("no banner " + title);
    }

    @Test
    public void moreAppsOpensTheRemoteConfigPage() {
        // The first click starts a VIEW intent for the store page. Once checkActivities is on,
        // intents that nothing resolves are refused, and the second click must then start nothing
        // rather than crash.
        MainActivity a = Home.launch();
        a.findViewById(R.id.more_apps_btn).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps", open.getDataString());
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.more_apps_btn).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aUrlExtraOpensTheBrowserAndBackReturnsHome() {
        // The url extra sends MainActivity straight to the WebView destination, with a loopback
        // address so nothing leaves the machine. Back then pops to the home destination.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("url", "http://127.0.0.1:9/page");
        MainActivity a = Home.start(new NetStats(), intent).get();
        assertEquals(R.id.webViewFragment, a.navController.getCurrentDestination().getId());
        assertEquals("http://127.0.0.1:9/page", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        a.getOnBackPressedDispatcher().onBackPressed();
        Home.idle();
        assertEquals(R.id.mainFragment, a.navController.getCurrentDestination().getId());
    }

    @Test
    public void theBrowserShowsAgainAfterRecreation() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("url", "http://127.0.0.1:9/page");
        // recreate() tears the activity down and rebuilds it from saved state. The WebView must
        // load the same url again, and the loading view stays visible.
        MainActivity a = Home.start(new NetStats(), intent).recreate().get();
        assertEquals("http://127.0.0.1:9/page", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_view).getVisibility());
    }
}
