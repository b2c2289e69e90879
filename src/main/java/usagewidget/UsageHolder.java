/*
 * Mutable state of one usage request. The context is fixed at construction, while callback and job
 * start null and are assigned later.
 */
package usagewidget;

import android.content.Context;

import io.reactivex.rxjava3.disposables.Disposable;

/** A data usage request of the widgets: its context, where the result goes and the running job. */
public class UsageHolder {
    /** Receives the usage as a value and its unit ("1.5", "MB"). */
    public interface Callback {
        void onUsage(String value, String unit);
    }

    public final Context context;
    public Callback callback;
    /**
     * Kept so the running job can be disposed when the request is dropped.
     */
    public Disposable job;

    public UsageHolder(Context context) {
        this.context = context;
    }
}
