/*
 * Wraps the view-binding helper that finds a child view by id.
 */
package b3;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** View-binding lookup: a view below the root by id. */
public final class f_2 {
    public static View f(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
