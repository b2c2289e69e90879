/*
 * Sets app-wide state when the process starts and offers static hooks that activities call before
 * their own setup. Night mode and theme colour come from the default shared preferences, and
 * WorkManager gets a default configuration on demand.
 */
package suite;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import com.seltalix.wifiheart.R;

import dg.RemoteConfig;

public class CustomApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        // Night mode is set before remote config starts and before any activity is created, so the
        // first screen opens in the saved mode.
        applyDarkMode(this);
        RemoteConfig.init(this);
    }

    /** WorkManager (the widgets' workers) starts on first use; the library's startup provider is not merged. */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /** Before the activity's onCreate: the saved night mode. */
    public static void prepareActivity(Activity activity) {
        // Reads the setting again for each activity, so a change made in settings applies to the
        // next activity.
        applyDarkMode(activity);
    }

    /** Before the activity's onCreate: the saved theme colour (a style resource id). */
    public static void configureActivity(Activity activity) {
        activity.setTheme(PreferenceManager.getDefaultSharedPreferences(activity).getInt("app_theme_color", R.style.AppThemeBlue));
    }

    /** Night mode from the "dark_mode" setting, on unless turned off. */
    public static void applyDarkMode(Context context) {
        boolean dark = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_mode", true);
        // A missing setting reads as true, so a fresh install starts dark; the mode applies to all
        // of AppCompat in the process.
        AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
