package suite.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Keeps the widgets refreshed in the background while the "runOnBackground" setting is on: an
 * inexact repeating alarm sends the widgets' refresh broadcast. Set again after a reboot.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            schedule(context);
        }
    }

    public static void schedule(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent refresh = new Intent("com.seltalix.appwidget.FORCE_REFRESH").setPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, refresh, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("runOnBackground", false)) {
            alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR, AlarmManager.INTERVAL_HALF_HOUR, pending);
        } else {
            alarms.cancel(pending);
        }
    }

    /** After the setting changed. */
    public static void applyRunOnBackground(Context context) {
        schedule(context);
    }
}
