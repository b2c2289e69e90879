package devicelist;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

/** Progress observers; 0: the device scan's percentage, its bar shown while below 100. */
public class ProgressBarObserver implements Observer {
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
                int progress = value == null ? 0 : (Integer) value;
                target.setProgress(progress);
                if (progress < 100) {
                    ((View) target.getParent()).setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
