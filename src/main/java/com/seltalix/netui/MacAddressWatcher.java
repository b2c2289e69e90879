/*
 * Reformats a MacAddressInput's text into MAC address form as the user types. It skips deletions
 * and its own rewrites, so the text can be edited and setText does not loop.
 */
package com.seltalix.netui;

import android.text.Editable;
import android.text.TextWatcher;

/** Text watcher of the app's inputs; 1: MacAddressInput, which shows its hex digits as a MAC address. */
public final class MacAddressWatcher implements TextWatcher {
    public final Object target;
    public final int type;
    public int lengthBefore;

    public MacAddressWatcher(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The length before the change lets afterTextChanged tell deletions apart from additions.
        lengthBefore = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        MacAddressInput input = (MacAddressInput) target;
        String text = s.toString();
        // A shorter text means the user is deleting, and reformatting then would undo their edit.
        if (text.equals(input.macAddress) || text.length() < lengthBefore) {
            // our own change, or the user deleting: leave it as it is
            return;
        }
        // Keeps only hex digits, in upper case. For example, "aa:bb-cc" becomes "AABBCC".
        String digits = text.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        if (digits.length() > 12) {
            // A MAC has at most 12 hex digits, and any extra digits are dropped.
            digits = digits.substring(0, 12);
        }
        // macAddress is stored before setText. The nested afterTextChanged call then finds equal
        // text and returns instead of formatting again.
        input.macAddress = MacAddressInput.formatMacAddress(digits);
        input.setText(input.macAddress);
        // Puts the cursor after the last character of the formatted text.
        input.setSelection(input.macAddress.length());
    }
}
