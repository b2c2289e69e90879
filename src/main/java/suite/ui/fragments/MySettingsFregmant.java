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

import appcompat.Api24Impl;
import appcompat.Api33Impl;
import appcompat.AppCompatDelegate;

import appinfo.AppInfo;

import com.seltalix.wifiheart.R;

import compat.BuildCompat;
import compat.LocaleListCompat;

import consent.ConsentClickListener;

import java.util.Locale;
import java.util.Objects;

import managers.ConsentManager;
import managers.SubscriptionManager;

import preference.PreferenceFragmentCompat;
import preference.PreferenceInflater;
import preference.PreferenceManager;

import settings.OpenUrlClickListener;
import settings.SettingsClickListener;
import settings.SettingsObserver;

import strings.StringUtil;

import suite.CustomApplication;
import suite.app.BootReceiver;
import suite.core.presentation.activities.MainActivity;

/**
 * Settings screen. Each watched key is copied into the activity through savePreference as a string
 * and then applied right away.
 */
public class MySettingsFregmant extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public MainActivity activity;


    public SubscriptionManager subscriptionManager;


    public Preference consentPreference;

    public ConsentManager consentManager;

    @Override
    public final void G() {
        mCalled = true;
    }

    @Override
    public final void onCreatePreferences(String rootKey) {

        // load preferences from preference XML
        PreferenceManager manager = mPreferenceManager;
        // This relies on the preference manager created by super.onCreate, so it fails fast if
        // called earlier.
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = requireContext();
        // While mNoCommit is set, writes made during inflation and attach collect in one editor.
        // That editor is applied once below and the flag is cleared, so later edits commit
        // normally.
        manager.mNoCommit = true;
        PreferenceInflater inflater = new PreferenceInflater(context, manager);
        XmlResourceParser xml = context.getResources().getXml(R.xml.settings_pref);
        PreferenceGroup group;
        try {
            group = inflater.inflate(xml);
        } finally {
            // The parser is closed even when inflation throws.
            xml.close();
        }
        PreferenceScreen screen = (PreferenceScreen) group;
        Preference root = screen;
        root.onAttachedToHierarchy(manager);
        SharedPreferences.Editor editor = manager.mEditor;
        if (editor != null) {
            editor.apply();
        }
        manager.mNoCommit = false;
        // A non-null rootKey selects a nested screen. Any other preference type under that key is
        // rejected.
        if (rootKey != null) {
            root = screen.findPreference(rootKey);
            if (!(root instanceof PreferenceScreen)) {
                throw new IllegalArgumentException(StringUtil.concat("Preference object with key ", rootKey, " is not a PreferenceScreen"));
            }
        }

        // attach the new root screen and schedule binding if it changed
        PreferenceScreen rootScreen = (PreferenceScreen) root;
        PreferenceManager currentManager = mPreferenceManager;
        PreferenceGroup currentScreen = currentManager.mPreferenceScreen;
        int changed;
        // The manager's screen is swapped only when a different root is given. Passing the same
        // screen again changes nothing.
        if (rootScreen != currentScreen) {
            if (currentScreen != null) {
                currentScreen.m();
            }
            currentManager.mPreferenceScreen = rootScreen;
            changed = 1;
        } else {
            changed = 0;
        }
        // Binding is posted only after init is done, and at most one message 1 is queued. Before
        // init, mHavePrefs is set so the pending screen is still marked as present.
        if (changed != 0 && rootScreen != null) {
            mHavePrefs = true;
            if (mInitDone) {
                Handler handler = mHandler;
                if (!handler.hasMessages(1)) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }

        // get activity
        activity = (MainActivity) getActivity();

        // create consent manager
        ConsentManager instance;
        // The shared instance is created lazily under the class lock, so concurrent callers get
        // one instance. It is built with the first caller's activity.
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
        consentPreference.u(false);

        consentManager.checkConsent(activity);
        consentPreference.u(consentManager.privacyOptionsRequired.getValue());

        // The observer is bound to the activity's lifecycle, not the fragment's.
        consentManager.privacyOptionsRequired.observe(activity, new SettingsObserver(1, this));

        consentPreference.T = new ConsentClickListener(this);

        Preference version = findPreference("version");
        String versionStr = AppInfo.getVersionName(activity);
        // The version string is written only when it differs from the current value.
        if (!TextUtils.equals(versionStr, version.V)) {
            version.V = versionStr;
            version.g();
        }

        Preference subscription = findPreference("subscription");
        subscription.u(subscriptionManager.subscriptionAvailable);
        subscription.T = new SettingsClickListener(this, 0);

        // feedback
        Preference feedback = findPreference("feedback");
        feedback.T = new SettingsClickListener(this, 1);

        Preference footer = findPreference("footer");
        footer.T = new SettingsClickListener(this, 2);

        String privacyUrl = getContext().getResources().getString(R.string.privacy_url);
        String licenseUrl = getContext().getResources().getString(R.string.license_url);

        findPreference("privacy").T = new OpenUrlClickListener(this, privacyUrl, 0);
        findPreference("license").T = new OpenUrlClickListener(this, licenseUrl, 1);

        PreferenceManager screenManager = mPreferenceManager.mPreferenceScreen.y;
        (screenManager != null ? screenManager.getSharedPreferences() : null).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (key.equals("app_lang")) {
            // "not_changed" is the fallback when the key has no value, and it is saved and used as
            // a language tag as is.
            String lang = preferences.getString("app_lang", "not_changed");
            activity.savePreference("app_lang", lang);
            // API 33 and above set the locale through the platform LocaleManager. Older releases
            // go through the AppCompat delegate state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                LocaleManager localeManager = activity.getSystemService(LocaleManager.class);
                localeManager.setApplicationLocales(new LocaleList(Locale.forLanguageTag(lang)));
            } else {

                LocaleListCompat locales = LocaleListCompat.forLanguageTags(lang);
                Objects.requireNonNull(locales);
                if (BuildCompat.isAtLeastT()) {
                    Object appLocaleManager = AppCompatDelegate.getLocaleManagerForApplication();
                    if (appLocaleManager != null) {
                        Api33Impl.localeManagerSetApplicationLocales(appLocaleManager,
                                Api24Impl.localeListForLanguageTags(locales.mImpl.toLanguageTags()));
                    }
                } else if (!locales.equals(AppCompatDelegate.sRequestedAppLocales)) {
                    // Below T, the requested locales are stored and pushed to active delegates
                    // under the delegate lock. Equal lists are skipped, so repeated identical
                    // values do no work.
                    synchronized (AppCompatDelegate.sActivityDelegatesLock) {
                        AppCompatDelegate.sRequestedAppLocales = locales;
                        AppCompatDelegate.applyLocalesToActiveDelegates();
                    }
                }

            }
		
        }
		
        if (key.equals("dark_mode")) {
            boolean darkmode = preferences.getBoolean("dark_mode", true);
            // Stored as the text "true" or "false".
            activity.savePreference("dark_mode", "" + darkmode);
            CustomApplication.applyDarkMode(activity);

        }
        
        if (key.equals("runOnBackground")) {
            boolean isEnabled = preferences.getBoolean("runOnBackground", false);
            activity.savePreference("runOnBackground", "" + isEnabled);
            Context context = activity.getApplicationContext();
            Intent intent = new Intent();
            BootReceiver.applyRunOnBackground(context);
        }
        
        if (key.equals("app_theme_color")) {
            // The style resource id is saved as a decimal string. The activity is recreated so the
            // new theme takes effect.
            int theme = preferences.getInt("app_theme_color", R.style.AppThemeBlue);
            activity.savePreference("app_theme_color", ""+theme);
            activity.recreate();

        }

    }
}
