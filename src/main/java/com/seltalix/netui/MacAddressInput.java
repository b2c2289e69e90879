/*
 * Single-line text field with a search IME action that attaches a MacAddressWatcher to its own
 * text changes, plus a static helper that groups characters in pairs with colons.
 */
package com.seltalix.netui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

public class MacAddressInput extends AppCompatEditText {

    public MacAddressInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setImeActionLabel("Lookup", EditorInfo.IME_ACTION_NONE);
        this.addTextChangedListener(new MacAddressWatcher(this, 1));
     }

    public String macAddress = null;

    // inserts ':' after every two characters
    public static String formatMacAddress(String macAddress) {
        int i = 0;
        String newMac = "" ;
        int delim = 0;
        while(i < macAddress.length()) {
            newMac += macAddress.charAt(i) ;
            delim++;
            if(delim == 2) {
                newMac += ":" ;
                delim = 0;
            }
            i++;
        }

        //remove last ':'
        if(macAddress.length() == 12)
            newMac = newMac.substring(0, newMac.length() - 1);
        return newMac;
    }

    public static final int defaultFlags = 0;

}
