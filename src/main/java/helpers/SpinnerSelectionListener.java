/*
 * One listener class serves both spinners of the IP calculator. Index 0 copies the prefix
 * spinner's position to the mask spinner and index 1 does the reverse, so both spinners must list
 * their entries in the same order for one position to mean one prefix.
 */
package helpers;

import android.view.View;
import android.widget.AdapterView;

import suite.ui.fragments.IPCalculatorFragment;

/** Keeps the IP calculator's two spinners on the same prefix: 0 the prefix spinner, 1 the mask spinner. */
public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final Object target;
    public final int type;

    public SpinnerSelectionListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        IPCalculatorFragment fragment = (IPCalculatorFragment) target;
        // the other spinner follows only when it differs, so the two do not call each other forever
        switch (type) {
            case 0:
                // Example: choosing position 24 on the prefix spinner sets the mask spinner to 24;
                // that spinner's listener then finds 24 already selected on the prefix spinner and
                // stops.
                if (fragment.binding.subnetSpinner.getSelectedItemPosition() != position) {
                    fragment.binding.subnetSpinner.setSelection(position);
                }
                break;
            case 1:
                if (fragment.binding.bitLengthSpinner.getSelectedItemPosition() != position) {
                    fragment.binding.bitLengthSpinner.setSelection(position);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
