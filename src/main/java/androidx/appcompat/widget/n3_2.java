package androidx.appcompat.widget;

import android.content.Context;

import io.reactivex.rxjava3.disposables.Disposable;

/** A data usage request of the widgets: its context, where the result goes (y) and the running job (R). */
public class n3_2 {
    /** Receives the usage as a value and its unit ("1.5", "MB"). */
    public interface Callback {
        void onUsage(String value, String unit);
    }

    public final Context context;
    public Callback y;
    public Disposable R;

    public n3_2(Context context) {
        this.context = context;
    }
}
