/*
 * Observes the host list. For index 0 it re-runs the address field's filter with the field's
 * current text, so an open suggestion dropdown reflects the newly found hosts; other indices do
 * nothing.
 */
package helpers;

import android.widget.AutoCompleteTextView;
import android.widget.Filterable;

import androidx.lifecycle.Observer;

import com.seltalix.ddf.models.HostModel;

import java.util.List;

import suite.ui.fragments.IPCalculatorFragment;

/** 0: new scan results refresh the IP calculator's open list of suggestions. */
public class HostsUpdateObserver implements Observer<List<HostModel>> {
    public final int type;
    public final Object target;

    public HostsUpdateObserver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onChanged(List<HostModel> hosts) {
        switch (type) {
            case 0:
                AutoCompleteTextView field = (AutoCompleteTextView) ((IPCalculatorFragment) target).ipAddressField;
                // The refresh is skipped while the field is unset or its dropdown is closed,
                // because the next typing filters again anyway.
                if (field != null && field.isPopupShowing()) {
                    ((Filterable) field.getAdapter()).getFilter().filter(field.getText(), field);
                }
                break;
        }
    }
}
