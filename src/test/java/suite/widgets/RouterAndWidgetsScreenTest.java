/*
 * Checks two home screen entries: the router page, which loads the Wi-Fi gateway in a WebView, and
 * the widgets page, which asks the launcher to pin each home screen widget. open() clicks a home
 * button and returns the fragment the navigation host then shows, so each test can reach that
 * fragment's fields and views. Wi-Fi state and pin support are set on the Robolectric shadows
 * before the screens are used.
 */
package suite.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.seltalix.wifiheart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import suite.core.presentation.activities.MainActivity;
import suite.ui.fragments.APConfigFragment;
import suite.widgets.framework.connectionInfo.ConnectionInfoWidgetProvider;
import suite.widgets.framework.devices.DevicesInfoWidgetProvider;
import suite.widgets.framework.usage.MonthUsageWidgetProvider;
import suite.widgets.framework.usage.TodayUsageWidgetProvider;
import suite.widgets.framework.usage.WeekUsageWidgetProvider;
import suite.widgets.framework.usage.YearUsageWidgetProvider;
import testing.Home;

@RunWith(RobolectricTestRunner.class)
public class RouterAndWidgetsScreenTest {

    /**
     * The current screen is the primary navigation fragment of the nav host's child fragment
     * manager; idle() first runs the posted navigation so that fragment is the newly opened one.
     */
    private static Fragment open(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        Home.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void routerPageLoadsTheGatewayAndHidesTheLoadingView() {
        Home.connectWifi();
        MainActivity activity = Home.launch();
        APConfigFragment fragment = (APConfigFragment) open(activity, R.id.ap_btn);
        WebView webView = fragment.webView;
        assertEquals("http://127.0.0.1", shadowOf(webView).getLastLoadedUrl());
        // The shadow WebView records the URL but loads nothing, so the page-finished callback is
        // fired by hand to reach the code that swaps the loading view for the page.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1");
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void routerPageWithoutGatewayShowsNotReached() {
        // There is no connectWifi() here, so there is no gateway to load.
        MainActivity activity = Home.launch();
        APConfigFragment fragment = (APConfigFragment) open(activity, R.id.ap_btn);
        assertNull(shadowOf(fragment.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, fragment.notReachedView.getVisibility());
    }

    @Test
    public void eachWidgetButtonPinsItsOwnProviderAndThePinnedCallbackToasts() {
        MainActivity activity = Home.launch();
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        // Pinning is marked supported so each button takes the pin request path rather than the
        // how-to dialog.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        Fragment fragment = open(activity, R.id.widgets_btn);
        int[] buttons = {R.id.connection_widget_button, R.id.devices_widget_button, R.id.today_usage_widget_button,
                R.id.week_usage_widget_button, R.id.month_usage_widget_button, R.id.year_usage_widget_button};
        Class<?>[] providers = {ConnectionInfoWidgetProvider.class, DevicesInfoWidgetProvider.class, TodayUsageWidgetProvider.class,
                WeekUsageWidgetProvider.class, MonthUsageWidgetProvider.class, YearUsageWidgetProvider.class};
        for (int i = 0; i < buttons.length; i++) {
            fragment.requireView().findViewById(buttons[i]).performClick();
            Home.idle();
            // Checking for exactly one id after each click, in order, means a button that also
            // pinned a later provider would make that later count 2.
            assertEquals(1, manager.getAppWidgetIds(new ComponentName(activity, providers[i])).length);
        }
        // Only the latest toast is read, which is the one raised for the last pin.
        assertEquals(activity.getString(R.string.widget_pinned), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPinSupportTheHowToDialogShows() {
        MainActivity activity = Home.launch();
        // With pinning unsupported, the button shows instructions instead of a pin request.
        shadowOf(AppWidgetManager.getInstance(activity)).setRequestPinAppWidgetSupported(false);
        Fragment fragment = open(activity, R.id.widgets_btn);
        fragment.requireView().findViewById(R.id.devices_widget_button).performClick();
        Home.idle();
        assertEquals(activity.getString(R.string.how_to_pin_a_widget_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
