/*
 * An editor action listener whose behaviour is picked by type. Returning true consumes the action
 * so the keyboard applies no default for it; returning false lets other handling proceed.
 */
package vendorsearch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import suite.vendorlookup.presentation.VendorSearchFragment;

/** Keyboard actions of the app's inputs; 1: the search action of the vendor lookup's MAC input starts the lookup. */
public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final Object target;
    public final int type;

    public SearchActionListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (type) {
            case 1:
                // Other action ids, and every type other than 1, fall through to false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((VendorSearchFragment) target).startLookup();
                    return true;
                }
                break;
        }
        return false;
    }
}
