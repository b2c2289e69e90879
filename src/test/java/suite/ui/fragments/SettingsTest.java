/*
 * Robolectric tests for the settings screen reached from the home menu: theme color, language,
 * background refresh, dark mode, the about entries and the upgrade screen. setUp installs the test
 * WorkManager, publishes NetStats, writes "first" as false and builds MainActivity, so every test
 * starts on the home screen. Effects are checked through the activity controller, whose get()
 * returns the new instance once the activity is recreated.
 */
package suite.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocaleManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.seltalix.netui.CartButton;
import com.seltalix.wifiheart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import managers.ConsentManager;
import suite.app.BootReceiver;
import suite.app.RemoveAdsActivity;
import suite.core.presentation.activities.MainActivity;
import testing.Home;
import testing.NetStats;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The application context, shared by the preferences, WorkManager and LocaleManager checks.
     */
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Comparing controller.get() before and after a change shows whether the activity was
     * recreated.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Runs before the activity is built, so that any work it schedules goes to the test
        // WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(context);
        new NetStats().publish();
        // commit writes synchronously, so the value is stored before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first", false).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Home.idle();
    }

    /** The home's menu -> Settings. */
    private MySettingsFregmant openSettings() {
        MainActivity a = controller.get();
        // After the menu click and idle, the nav host's primary child fragment is the settings
        // screen.
        shadowOf(a).clickMenuItem(R.id.n_settings);
        Home.idle();
        return (MySettingsFregmant) a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Resolves colorPrimary from the current activity's theme; value.data is the color int
     * compared with color resources.
     */
    private int primaryColor() {
        TypedValue value = new TypedValue();
        controller.get().getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * Masks uiMode to its night bits, giving UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
     */
    private int night() {
        return controller.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    @Test
    public void pickingRedRecreatesTheActivityWithTheRedTheme() {
        MainActivity before = controller.get();
        assertEquals(ContextCompat.getColor(context, R.color.blue_primary), primaryColor());
        MySettingsFregmant settings = openSettings();
        // Scrolling binds the color picker's views, and the red button is then found through the
        // activity that holds them.
        settings.scrollToPreference("app_theme_color");
        Home.idle();
        before.findViewById(R.id.red_theme_btn).performClick();
        Home.idle();

        // The preference stores the style resource id itself, hence the comparison with
        // R.style.AppThemeRed.
        assertEquals(R.style.AppThemeRed, PreferenceManager.getDefaultSharedPreferences(context).getInt("app_theme_color", 0));
        // A new instance shows that the activity was recreated, and its theme then resolves the
        // red primary color.
        assertTrue(controller.get() != before);
        assertEquals(ContextCompat.getColor(context, R.color.red_primary), primaryColor());
    }

    @Test
    public void languageBackgroundWorkAndDarkModeApplyAtOnce() throws Exception {
        MySettingsFregmant settings = openSettings();
        ((ListPreference) settings.findPreference("app_lang")).setValue("en");
        // Setting the value applies the locale through LocaleManager at once, without restarting.
        assertEquals("en", context.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags());

        WorkManager work = WorkManager.getInstance(context);
        // The first click enqueues periodic unique work under BootReceiver.WORK_NAME;
        // setPeriodDelayMet lets the test driver run it, which shows up as a FORCE_REFRESH
        // broadcast.
        settings.findPreference("runOnBackground").performClick();
        WorkInfo refresh = work.getWorkInfosForUniqueWork(BootReceiver.WORK_NAME).get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, refresh.getState());
        WorkManagerTestInitHelper.getTestDriver(context).setPeriodDelayMet(refresh.getId());
        Home.await(() -> shadowOf((android.app.Application) context).getBroadcastIntents().stream()
                .anyMatch(i -> "com.seltalix.appwidget.FORCE_REFRESH".equals(i.getAction())));
        // A second click on the same preference cancels the unique work.
        settings.findPreference("runOnBackground").performClick();
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork(BootReceiver.WORK_NAME).get().get(0).getState());

        // The test starts in night mode; clicking dark_mode sets the default night mode to NO, and
        // after idle the configuration follows.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night());
        settings.findPreference("dark_mode").performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        Home.idle();
        assertEquals(Configuration.UI_MODE_NIGHT_NO, night());
    }

    @Test
    public void leftSettingsNoLongerReactToChanges() {
        MainActivity before = controller.get();
        // With the singleton nulled, the instance checked afterwards is the one created during
        // this visit to settings.
        ConsentManager.instance = null;
        openSettings();
        before.getOnBackPressedDispatcher().onBackPressed();
        Home.idle();
        // Once settings are left, they must have dropped their privacyOptionsRequired observer,
        // and a theme change must not recreate the activity.
        assertFalse(ConsentManager.instance.privacyOptionsRequired.hasObservers());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("app_theme_color", R.style.AppThemeRed).commit();
        Home.idle();
        assertTrue(controller.get() == before);
    }

    @Test
    public void bootReschedulesTheRefreshWhileTheSettingIsOn() throws Exception {
        // With the preference on, BOOT_COMPLETED enqueues the refresh work again.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("runOnBackground", true).commit();
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(context).getWorkInfosForUniqueWork(BootReceiver.WORK_NAME).get().get(0).getState());
    }

    @Test
    public void aboutEntriesShowTheVersionAndSendFeedback() {
        MySettingsFregmant settings = openSettings();
        // The version entry's summary is "1.0", and the consent entry stays hidden.
        assertEquals("1.0", settings.findPreference("version").getSummary().toString());
        assertFalse(settings.findPreference("obtaining_consent").isVisible());

        // Feedback starts a chooser wrapping an ACTION_SENDTO intent with a mailto address.
        settings.findPreference("feedback").performClick();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        // With checkActivities on, starting an activity that doesn't resolve throws, so the footer
        // click must target a real one.
        shadowOf(controller.get().getApplication()).checkActivities(true);
        settings.findPreference("footer").performClick();
    }

    @Test
    public void upgradeScreenOffersTheProductsUnpaid() {
        // The upgrade menu item is hidden on home, while the subscription entry in settings is
        // visible and opens RemoveAdsActivity.
        assertFalse(shadowOf(controller.get()).getOptionsMenu().findItem(R.id.upgrade).isVisible());
        Preference subscription = openSettings().findPreference("subscription");
        assertTrue(subscription.isVisible());
        subscription.performClick();
        Intent upgrade = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RemoveAdsActivity.class.getName(), upgrade.getComponent().getClassName());

        RemoveAdsActivity screen = Robolectric.buildActivity(RemoveAdsActivity.class, upgrade).setup().get();
        // Products are CartButtons tagged with their product id; the monthly one shows its title
        // and price.
        CartButton monthly = screen.findViewById(R.id.products).findViewWithTag("remove_ads_monthly");
        assertEquals("Monthly", monthly.titleView.getText().toString());
        assertEquals("$0.99", monthly.priceView.getText().toString());
        // A click that completes no purchase leaves the price shown and the button clickable.
        monthly.performClick();
        Home.idle();
        assertEquals("$0.99", monthly.priceView.getText().toString());
        assertTrue(monthly.isClickable());

        // Setting purchased to true switches the button to "Subscribed" and stops it from taking
        // clicks.
        screen.subscriptionManager.purchased.setValue(true);
        assertEquals("Subscribed", monthly.priceView.getText().toString());
        assertFalse(monthly.isClickable());
    }
}
