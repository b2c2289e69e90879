package dg;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

/** AppWidgetManager's pin request (API 26). */
public final class PinWidgetCompat {
    public static boolean requestPinAppWidget(AppWidgetManager manager, ComponentName provider, PendingIntent callback) {
        return manager.requestPinAppWidget(provider, null, callback);
    }
}
