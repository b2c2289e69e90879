/*
 * Builds the settings screen from the settings_pref XML resource and connects each preference to
 * its behavior. The consent entry's visibility follows the ConsentManager's privacyOptionsRequired
 * live data, and the subscription entry's visibility follows
 * SubscriptionManager.subscriptionAvailable. Click handling goes to shared listener classes, told
 * apart by an integer code. The fragment registers itself as a shared-preference change listener
 * at the end of onCreatePreferences and unregisters in onDestroy. In between, changes to language,
 * dark mode, background running and theme color are copied to the host activity through
 * savePreference and applied at once.
 */
package suite.ui.fragments;

import android.app.LocaleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import androidx.appcompat.app.AppCompatDelegate;

import appinfo.AppInfo;

import com.seltalix.wifiheart.R;

import androidx.core.os.LocaleListCompat;

import consent.ConsentClickListener;

import java.util.Locale;
import java.util.Objects;

import managers.ConsentManager;
import managers.SubscriptionManager;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import settings.OpenUrlClickListener;
import settings.SettingsClickListener;
import settings.SettingsObserver;

import suite.CustomApplication;
import suite.app.BootReceiver;
import suite.core.presentation.activities.MainActivity;

public class MySettingsFregmant extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Assigned in onCreatePreferences before the change listener is registered, so
     * onSharedPreferenceChanged can rely on it being set.
     */
    public MainActivity activity;


    public SubscriptionManager subscriptionManager;


    public Preference consentPreference;

    public ConsentManager consentManager;

    /**
     * Removes the listener added in onCreatePreferences so the destroyed fragment no longer
     * receives preference changes.
     */
    @Override
    public final void onDestroy() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // load preferences from preference XML
        setPreferencesFromResource(R.xml.settings_pref, rootKey);

        // get activity
        activity = (MainActivity) getActivity();

        // create consent manager
        ConsentManager instance;
        // Lazily creates the process-wide ConsentManager under a class lock so concurrent first
        // callers share one instance; later fragments reuse the instance built with the first
        // activity.
        synchronized (ConsentManager.class) {
            if (ConsentManager.instance == null) {
                ConsentManager.instance = new ConsentManager(activity);
            }
            instance = ConsentManager.instance;
        }
        consentManager = instance;
        subscriptionManager = new SubscriptionManager(activity);

        // configure a consent button click event
        consentPreference = findPreference("obtaining_consent");
        consentPreference.setVisible(false);

        // Visibility is first read from the current value, and the observer registered next keeps
        // it in step with any later update to privacyOptionsRequired.
        consentManager.checkConsent(activity);
        consentPreference.setVisible(consentManager.privacyOptionsRequired.getValue());

        consentManager.privacyOptionsRequired.observe(this, new SettingsObserver(1, this));

        consentPreference.setOnPreferenceClickListener(new ConsentClickListener(this));

        Preference version = findPreference("version");
        String versionStr = AppInfo.getVersionName(activity);
        // The summary is only written when it differs from the value loaded from XML, avoiding a
        // redundant update.
        if (!TextUtils.equals(versionStr, version.getSummary())) {
            version.setSummary(versionStr);
        }

        Preference subscription = findPreference("subscription");
        subscription.setVisible(subscriptionManager.subscriptionAvailable);
        // The integer code distinguishes the three preferences that share SettingsClickListener: 0
        // here, 1 for feedback and 2 for footer.
        subscription.setOnPreferenceClickListener(new SettingsClickListener(this, 0));

        // feedback
        Preference feedback = findPreference("feedback");
        feedback.setOnPreferenceClickListener(new SettingsClickListener(this, 1));

        Preference footer = findPreference("footer");
        footer.setOnPreferenceClickListener(new SettingsClickListener(this, 2));

        String privacyUrl = getContext().getResources().getString(R.string.privacy_url);
        String licenseUrl = getContext().getResources().getString(R.string.license_url);

        findPreference("privacy").setOnPreferenceClickListener(new OpenUrlClickListener(this, privacyUrl, 0));
        findPreference("license").setOnPreferenceClickListener(new OpenUrlClickListener(this, licenseUrl, 1));

        // Registration comes last, so no change callback can arrive before the managers and
        // listeners above are in place.
        PreferenceManager screenManager = getPreferenceManager();
        (screenManager != null ? screenManager.getSharedPreferences() : null).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The new tag is saved to the activity, then applied as the app locale. On Android 13 and
        // later this goes through the platform LocaleManager, otherwise through AppCompatDelegate.
        // If the key was removed, the fallback not_changed is passed on as the tag.
        if (key.equals("app_lang")) {
            String lang = preferences.getString("app_lang", "not_changed");
            activity.savePreference("app_lang", lang);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                LocaleManager localeManager = activity.getSystemService(LocaleManager.class);
                localeManager.setApplicationLocales(new LocaleList(Locale.forLanguageTag(lang)));
            } else {

                LocaleListCompat locales = LocaleListCompat.forLanguageTags(lang);
                Objects.requireNonNull(locales);
                AppCompatDelegate.setApplicationLocales(locales);

            }
		
        }
		
        // dark_mode defaults to true when absent and is saved in string form, for example "true",
        // before CustomApplication.applyDarkMode is called with the activity.
        if (key.equals("dark_mode")) {
            boolean darkmode = preferences.getBoolean("dark_mode", true);
            activity.savePreference("dark_mode", "" + darkmode);
            CustomApplication.applyDarkMode(activity);

        }
        
        // runOnBackground defaults to false; after saving, BootReceiver.applyRunOnBackground is
        // called with the application context rather than the activity.
        if (key.equals("runOnBackground")) {
            boolean isEnabled = preferences.getBoolean("runOnBackground", false);
            activity.savePreference("runOnBackground", "" + isEnabled);
            Context context = activity.getApplicationContext();
            Intent intent = new Intent();
            BootReceiver.applyRunOnBackground(context);
        }
        
        // The value is a style resource id, defaulting to AppThemeBlue, and is saved as its
        // decimal string; recreate() rebuilds the activity so the new theme can take effect.
        if (key.equals("app_theme_color")) {
            int theme = preferences.getInt("app_theme_color", R.style.AppThemeBlue);
            activity.savePreference("app_theme_color", ""+theme);
            activity.recreate();

        }

    }
}
