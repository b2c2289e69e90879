/*
 * Starts or stops one named periodic job from the runOnBackground setting, both at boot and when
 * the setting changes. The job's worker only broadcasts a refresh request to the app's own
 * receivers and always reports success.
 */
package suite.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the widgets refreshed in the background while the "runOnBackground" setting is on:
 * periodic work sends the widgets' refresh broadcast every half hour. Set again after a reboot.
 */
public class BootReceiver extends BroadcastReceiver {
    /**
     * Unique work name shared by enqueue and cancel, so at most one such job exists.
     */
    public static final String WORK_NAME = "widgets_refresh";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            schedule(context);
        }
    }

    public static void schedule(Context context) {
        WorkManager work = WorkManager.getInstance(context);
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("runOnBackground", false)) {
            // KEEP leaves an already queued job and its timing untouched, so calling schedule
            // again, at boot or on a setting change, does not restart the 30-minute period. With
            // the setting off or missing, the job is cancelled.
            work.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP,
                    new PeriodicWorkRequest.Builder(RefreshWorker.class, 30, TimeUnit.MINUTES).build());
        } else {
            work.cancelUniqueWork(WORK_NAME);
        }
    }

    /** After the setting changed. */
    public static void applyRunOnBackground(Context context) {
        schedule(context);
    }

    /** The periodic work: asks every widget provider to refresh. */
    public static class RefreshWorker extends Worker {
        public RefreshWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            Context context = getApplicationContext();
            // setPackage keeps the broadcast inside this app, so only its own receivers get the
            // refresh.
            context.sendBroadcast(new Intent("com.seltalix.appwidget.FORCE_REFRESH").setPackage(context.getPackageName()));
            return Result.success();
        }
    }
}
