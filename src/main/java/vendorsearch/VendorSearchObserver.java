/*
 * Observes one of the vendor lookup's LiveData values, chosen by type, and turns each emission
 * into console lines on the fragment. The fragment's ouiPrefix gates every output, and the found
 * or not-found result decides both the wording and the style code of the result line.
 */
package vendorsearch;

import androidx.lifecycle.Observer;

import com.seltalix.wifiheart.R;

import p6.ConsoleLineFactory;
import suite.vendorlookup.presentation.VendorSearchFragment;

/**
 * The vendor lookup's results in the console: 1 the vendor (null: not found) after the OUI
 * comparisons, 0 the closing line once the lookup is over. Values kept from a lookup of an
 * earlier screen (no OUI here yet) print nothing.
 */
public class VendorSearchObserver implements Observer<Object> {
    public final VendorSearchFragment target;
    public final int type;

    public VendorSearchObserver(VendorSearchFragment target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        // LiveData hands the last stored value to each new observer. A null ouiPrefix means no
        // lookup was started from this fragment, so that replay is dropped.
        if (target.ouiPrefix == null) {
            return;
        }
        switch (type) {
            case 0:
                // Only TRUE prints; false or null emissions are ignored.
                if (Boolean.TRUE.equals(value)) {
                    target.console.enqueue(ConsoleLineFactory.createStyledLine(2, target.getString(R.string.vendor_console_lookup_done), true));
                }
                break;
            case 1:
                // The comparison lines are printed before the result, so the console reads in
                // lookup order. The boolean tells them whether a vendor matched.
                target.printComparisonResults(value != null);
                String text = value != null ? target.getString(R.string.vendor_result, value)
                        : target.getString(R.string.vendor_console_not_found, target.ouiPrefix);
                // The boxed result line uses 12 for a found vendor and 13 for a miss.
                target.console.enqueue(ConsoleLineFactory.create(VendorSearchFragment.boxed(text), value != null ? 12 : 13, 1));
                break;
        }
    }
}
