/*
 * Holds final references to three views of the ports screen, set once in the constructor.
 */
package databinding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** Views of fragment_ports. The two ints are the layout's tags in the app's bindings (18, 0). */
public class FragmentPortsBinding {
    public final ConstraintLayout root;
    public final FrameLayout adViewWrapper;
    public final RecyclerView recyclerView;

    public FragmentPortsBinding(ConstraintLayout root, FrameLayout adViewWrapper, RecyclerView recyclerView, int layout, int type) {
        this.root = root;
        this.adViewWrapper = adViewWrapper;
        this.recyclerView = recyclerView;
    }
}
