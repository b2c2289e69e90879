/*
 * One Observer class for progress bars, its behaviour chosen by type: 0 and 1 set the bar's value,
 * 2 switches its visibility.
 */
package devicelist;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

/** Progress observers; 0: the device scan's percentage, its bar shown while below 100; 1: percent done; 2: whether the bar shows. */
public class ProgressBarObserver implements Observer<Object> {
    public final ProgressBar target;
    public final int type;

    public ProgressBarObserver(ProgressBar target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 0:
                // Null counts as 0; a value below 100 shows the bar's parent, e.g. 40 shows it,
                // while 100 leaves it as it was.
                int progress = value == null ? 0 : (Integer) value;
                target.setProgress(progress);
                if (progress < 100) {
                    ((View) target.getParent()).setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                target.setProgress((Integer) value);
                break;
            case 2:
                // INVISIBLE, not GONE, keeps the bar's space in the layout; null counts as false.
                target.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }
}
