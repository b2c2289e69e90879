/*
 * One click listener class serves several screens. The constructor stores a target fragment and an
 * index, and onClick casts the target to the type that index expects and calls its action.
 * Unlisted indices do nothing, so a mismatched target and index throw only on a listed case.
 */
package handlers;

import android.view.View;

import helpers.IpEditorActionListener;
import suite.datausage.presentation.TrafficMonitorFragment;
import suite.ui.fragments.IPCalculatorFragment;
import suite.vendorlookup.presentation.VendorSearchFragment;

/** Button clicks of the screens: 5 the traffic monitor's usage-access button. */
public class FragmentClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public FragmentClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 5:
                ((TrafficMonitorFragment) target).activity.requestUsageAccess();
                break;
            case 14: // the IP calculator's calculate
                ((IPCalculatorFragment) target).calculate();
                // Hides the soft keyboard through the clicked button's window token, the same way
                // the address field's keyboard action does.
                IpEditorActionListener.hideKeyboard(v);
                break;
            case 15: // the vendor lookup's lookup button
                ((VendorSearchFragment) target).startLookup();
                break;
        }
    }
}
