/*
 * Text view that can color one marked span of its XML text with the theme accent, and that
 * switches between click modes. The mode comes from a styled attribute at construction and later
 * from setWarningState or setForContextMenu. Every change runs through updateClickState, which
 * installs a NetUiClickListener for any mode but OPT_NONE. setWarningState also turns the text red
 * and stores a value, a range and a listener on public fields. A static helper builds a dialog
 * that renders HTML with clickable links.
 */
package com.seltalix.netui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import attrs.StyleableAttrs;

import com.seltalix.wifiheart.R;

public class NetUiTextView extends AppCompatTextView  {

	// click action modes
	private static final int OPT_NONE = 1;
    private static final int OPT_ENABLE_CONTEXT = 2;
    static final int OPT_GET_EXTRA = 4;

	public int mode = OPT_NONE;
	public String customValueToCopy;
    public TypedArray styledAttributes;
    public int originalTextColor;
	public Context context;
    public boolean hasSpan;

    public OnClickListener clickListener ;
    public int value, rangeStart, rangeEnd;

    public NetUiTextView(
            Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        styledAttributes = context.obtainStyledAttributes(attrs,
                StyleableAttrs.netUiTextView);
        hasSpan = styledAttributes.getBoolean(0, false);
        styledAttributes.recycle();
        // The indices are taken from the raw text. The closing tag's index minus six (its length
        // of seven, plus one) is where the colored range ends once the six-character "<span>" is
        // removed. Example: "ab<span>cd</span>e" gives from 2 and to 10 - 7 + 1 = 4, so "cd" in
        // "abcde" is colored.
        if(hasSpan) {
            String html = this.getText().toString();
            String spanMarker = "<span>";
            int spanMarkerEnd = "</span>".length();
            int from = html.indexOf(spanMarker);
            int to = html.indexOf("</span>") - spanMarkerEnd + 1;
            String newHtml = html.replace("<span>","");
            newHtml = newHtml.replace("</span>","");
            SpannableString spannable = new SpannableString(newHtml);
            spannable.setSpan(new ForegroundColorSpan(getThemeAccentColor()),
                    from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.setText(spannable);
        }
        this.setIncludeFontPadding(false);
        // Captured after any span is applied, so setForContextMenu can undo the red set by
        // setWarningState.
        originalTextColor = this.getCurrentTextColor();
		styledAttributes = context.obtainStyledAttributes(attrs,
                StyleableAttrs.netUiTextView);
		styledAttributes.recycle();
		TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableAttrs.netUiTextView);
		try {
			// -1 marks the attribute as absent. Any other value is the mode less one.
			int ordinal = a.getInt(1, -1);
            // Example: a stored 0 yields OPT_NONE (1), 1 yields OPT_ENABLE_CONTEXT (2), and 3
            // yields OPT_GET_EXTRA (4).
            if(ordinal != -1)
                mode = ordinal + 1;
            else
                //default mode
                mode = OPT_NONE;

		} finally {
			a.recycle();
		}

		updateClickState();
	}

	private int getThemeAccentColor() {
		// fetch accentColor from current theme
		TypedValue typedValue = new TypedValue();
		int[] attribute = new int[] { android.R.attr.colorAccent };
		TypedArray array =
                context.obtainStyledAttributes(typedValue.data, attribute);
		// Resolves colorAccent against the context's theme. The default of 0 is returned if the
		// attribute cannot be read as a color.
		int accentColor = array.getColor(0, 0);
		array.recycle();
		return accentColor;
	}

    /**
     * Returns the dialog without showing it. The layout must contain a TextView with id
     * custom_toast_message. On API 24 and later the legacy HTML mode is passed explicitly, and the
     * transparent window background lets the layout's own background show.
     */
    public static Dialog showHtmlDialog(
            int dialogLayout, Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(dialogLayout);
        TextView textView =
                dialog.findViewById(R.id.custom_toast_message);
        CharSequence text;
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.N) {
            text = Html.fromHtml(message,
                    Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(message);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        return dialog;
    }

	public final void updateClickState() {
		if(mode != OPT_NONE) {
			setOnClickListener(new NetUiClickListener(this, 3));
			setClickable(true);
		} else {
			setOnClickListener(null);
			setClickable(false);
		}
	}

	public void setCustomValueToCopy(String value) {
		this.customValueToCopy = value;
	}

	public final void setWarningState(
            int value, int from, int to, View.OnClickListener listener) {
		mode = OPT_GET_EXTRA;
		this.setTextColor(android.graphics.Color.RED);
        this.value = value;
        this.clickListener = listener;
        this.rangeStart = from;
        this.rangeEnd = to;
		updateClickState();
	}

	/**
	 * Enabling restores the color captured in the constructor. Disabling only clears the mode and
	 * leaves the current text color as it is.
	 */
	public void setForContextMenu(boolean enabled) {
		if(enabled) {
			setTextColor(originalTextColor);
			mode = OPT_ENABLE_CONTEXT;
		} else
			mode = OPT_NONE;
		updateClickState();
	}

    @Override
    public final void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

    @Override
    public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
