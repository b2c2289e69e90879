/*
 * Handles every editor action on the address field, whatever the action id or key event, by
 * running the calculation and hiding the keyboard. It returns true to mark the action as consumed.
 */
package helpers;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import suite.ui.fragments.IPCalculatorFragment;

/** The keyboard's action on the IP calculator's address field calculates and hides the keyboard. */
public class IpEditorActionListener implements TextView.OnEditorActionListener {
    public final IPCalculatorFragment fragment;
    public final View root;

    public IpEditorActionListener(IPCalculatorFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.calculate();
        hideKeyboard(root);
        return true;
    }

    /**
     * The calculate button also calls this. Any attached view in the window works, since only its
     * window token is used.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
