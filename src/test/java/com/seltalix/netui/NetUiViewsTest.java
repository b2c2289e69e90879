/*
 * Builds the netui custom views in a plain Activity under Robolectric, with attributes supplied by
 * buildAttributeSet. It checks that typed MAC digits are formatted, that a signal level maps to an
 * arc and a label, that CartButton switches between price and subscribed states, that
 * NetUiTextView colours marked text and copies it to the clipboard, and that the warning state
 * shows a popup which forwards the click.
 */
package com.seltalix.netui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.seltalix.wifiheart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetUiViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting the theme before any view is built lets the views resolve their theme attributes
        // from AppThemeBlue.
        activity.setTheme(R.style.AppThemeBlue);
    }

    @Test
    public void macAddressInputFormatsTypedDigits() {
        MacAddressInput input = new MacAddressInput(activity, Robolectric.buildAttributeSet().build());
        // Appending one character at a time makes the formatting run per keystroke: 12 hex digits
        // become 17 characters with five colons.
        for (char c : "001122334455".toCharArray()) {
            input.getText().append(c);
        }
        assertEquals("00:11:22:33:44:55", input.getText().toString());
        // deleting a separator is left alone, the user can go on deleting
        input.getText().delete(input.length() - 1, input.length());
        assertEquals("00:11:22:33:44:5", input.getText().toString());
    }

    @Test
    public void roundSignalViewLevelGivesSweepAndText() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rsvSignalLevel, "40")
                .addAttribute(R.attr.rsvSignalColor, "#FF00FF00")
                .build();
        RoundSignalView view = new RoundSignalView(activity, attrs);
        // The sweep is the level's share of 270 degrees: 40 gives 40 / 100 × 270 = 108, and 100
        // gives the full 270.
        assertEquals(108f, view.sweepAngle, 0.01f);
        assertEquals("40%", view.levelText);
        // The colour "#FF00FF00" is opaque green, which equals Color.GREEN.
        assertEquals(Color.GREEN, view.signalPaint.getColor());
        view.setLevel(100);
        assertEquals(270f, view.sweepAngle, 0.01f);
        assertEquals("100%", view.levelText);
    }

    @Test
    public void cartButtonReadsAttributesAndSubscribes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cartTitle, "Yearly")
                .addAttribute(R.attr.cartPrice, "9.99")
                .addAttribute(R.attr.cartOffer, "true")
                .build();
        CartButton button = new CartButton(activity, attrs);
        assertEquals("Yearly", button.titleView.getText().toString());
        assertEquals("9.99", button.priceView.getText().toString());
        // The cartOffer attribute set to "true" makes the offer view visible.
        assertEquals(View.VISIBLE, button.offerView.getVisibility());
        button.setSubscribed(true);
        // While subscribed, the price text shows the subscribed string and the button stops taking
        // clicks; unsubscribing brings back the price from the attribute.
        assertEquals(activity.getString(R.string.subscribed), button.priceView.getText().toString());
        assertFalse(button.isClickable());
        button.setSubscribed(false);
        assertEquals("9.99", button.priceView.getText().toString());
    }

    @Test
    public void netUiTextViewColoursSpanAndCopiesOnClick() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "IP <span>10</span> ok")
                .addAttribute(R.attr.netUiHasSpan, "true")
                .addAttribute(R.attr.netUiMode, "copy")
                .build();
        NetUiTextView view = new NetUiTextView(activity, attrs);
        Spanned text = (Spanned) view.getText();
        assertEquals("IP 10 ok", text.toString());
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(3, text.getSpanStart(span));
        assertEquals(5, text.getSpanEnd(span));
        assertNotEquals(0, span.getForegroundColor());

        // By default a click copies the whole text; once setCustomValueToCopy is set, that value
        // is copied instead.
        view.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("IP 10 ok", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        view.setCustomValueToCopy("10");
        view.performClick();
        assertEquals("10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void netUiTextViewWarningShowsInfoPopupThatHandsTheClickOn() {
        NetUiTextView view = new NetUiTextView(activity, Robolectric.buildAttributeSet().build());
        // A view built without attributes does not take clicks until something like
        // setWarningState gives it a click action.
        assertFalse(view.isClickable());
        boolean[] clicked = new boolean[1];
        // The warning state turns the text red and makes a click open a dialog showing the second
        // string. The dialog's button runs the given listener and dismisses the dialog.
        view.setWarningState(R.string.app_name, R.string.subscribed, R.string.refresh, v -> clicked[0] = true);
        assertEquals(Color.RED, view.getCurrentTextColor());
        view.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.TextView message = dialog.findViewById(R.id.custom_toast_message);
        assertEquals(true, message.getText().toString().contains(activity.getString(R.string.subscribed)));
        dialog.findViewById(R.id.dialog_button).performClick();
        assertEquals(true, clicked[0]);
        assertFalse(dialog.isShowing());
        // Runs the messages still queued on the main looper before the test ends.
        shadowOf(activity.getMainLooper()).idle();
    }
}
