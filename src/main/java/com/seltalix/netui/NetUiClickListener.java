/*
 * Handles taps on a NetUiTextView. In info mode it shows an HTML dialog that can pass the click on
 * to the view's own listener. In any other mode it copies the view's text to the clipboard and
 * shows a toast.
 */
package com.seltalix.netui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.seltalix.wifiheart.R;

/** Click listener of the app's views; 3: a NetUiTextView, by its mode. */
public final class NetUiClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public NetUiClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        NetUiTextView textView = (NetUiTextView) target;
        Context context = textView.context;
        // In this mode, value, rangeStart and rangeEnd are string resource ids, for the bold
        // title, the message and the button text.
        if (textView.mode == NetUiTextView.OPT_GET_EXTRA) {
            // info popup: title, message and a button that hands the click on
            String message = "<b>" + context.getString(textView.value) + "</b><br/><br/>"
                    + context.getString(textView.rangeStart);
            Dialog dialog = NetUiTextView.showHtmlDialog(R.layout.dialog_info, context, message);
            Button button = dialog.findViewById(R.id.dialog_button);
            button.setText(textView.rangeEnd);
            // The button closes the dialog and then calls the view's clickListener, if there is
            // one, with the originally tapped view.
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (textView.clickListener != null) {
                    textView.clickListener.onClick(view);
                }
            });
            dialog.show();
            return;
        }
        // customValueToCopy, when set, is copied instead of the displayed text.
        String text = textView.customValueToCopy != null
                ? textView.customValueToCopy : textView.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip uses the copied text as both its label and its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }
}
