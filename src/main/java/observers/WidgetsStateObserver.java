package observers;

import androidx.lifecycle.Observer;

import com.seltalix.netui.RoundSignalView;

/** LiveData observers; 0: the connection details' signal level (percent). */
public class WidgetsStateObserver implements Observer {
    public final Object target;
    public final int type;

    public WidgetsStateObserver(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 0:
                ((RoundSignalView) target).setLevel((Integer) value);
                break;
        }
    }
}
