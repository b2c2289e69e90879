package t1;

import android.content.Context;

/** Name of the app's default SharedPreferences file. */
public final class PreferencesNameProvider {
    public static String getName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static String getDefaultSharedPreferencesName(Context context) {
        return getName(context);
    }
}
