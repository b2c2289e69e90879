/*
 * Holds only the context it was given and exposes nothing else.
 */
package js;

import android.content.Context;

/**
 * The JavaScript bridge of the app's own asset pages. No page calls into the app yet, so it
 * offers no methods.
 */
public class JsInterface {
    public final Context context;

    public JsInterface(Context context) {
        this.context = context;
    }
}
