/*
 * Queues one run of the connection-info widget worker under a fixed unique name.
 */
package connectioninfo;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import suite.widgets.framework.connectionInfo.worker.WidgetConnectionInfoWorker;

/** Redraws the connection-info widgets: one worker run, a newer request replacing a pending one. */
public class ConnectionInfoRefresher {

    public static void refresh(Context context) {
        // With REPLACE, an unfinished request under this name is cancelled and replaced, so quick
        // repeated calls end in a single redraw.
        WorkManager.getInstance(context).enqueueUniqueWork("connection_info_widget", ExistingWorkPolicy.REPLACE,
                new OneTimeWorkRequest.Builder(WidgetConnectionInfoWorker.class).build());
    }
}
