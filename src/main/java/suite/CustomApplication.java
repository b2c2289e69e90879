package suite;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.seltalix.wifiheart.R;

import dg.RemoteConfig;

public class CustomApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfig.init(this);
    }

    /** Before the activity's onCreate: the saved night mode. */
    public static void prepareActivity(Activity activity) {
        applyDarkMode(activity);
    }

    /** Before the activity's onCreate: the saved theme colour (a style resource id). */
    public static void configureActivity(Activity activity) {
        activity.setTheme(PreferenceManager.getDefaultSharedPreferences(activity).getInt("app_theme_color", R.style.AppThemeBlue));
    }

    /** Night mode from the "dark_mode" setting, on unless turned off. */
    public static void applyDarkMode(Activity activity) {
        boolean dark = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("dark_mode", true);
        AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
