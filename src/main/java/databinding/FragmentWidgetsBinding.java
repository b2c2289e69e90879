/*
 * Holds final references to the root, the ad wrapper and the six buttons of the widgets screen,
 * all set once by the constructor.
 */
package databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/** View binding of fragment_widgets: root, ad wrapper and the six widget buttons. */
public final class FragmentWidgetsBinding {
    public final ScrollView root;
    public final FrameLayout adViewWrapper;
    public final Button connection;
    public final Button devices;
    public final Button month;
    public final Button today;
    public final Button week;
    public final Button year;

    /**
     * All six button parameters share the Button type, so arguments passed in the wrong order
     * still compile and leave a field pointing at a different button than its name says; callers
     * must keep this order.
     */
    public FragmentWidgetsBinding(ScrollView root, FrameLayout adViewWrapper, Button connection, Button devices, Button month, Button today, Button week, Button year) {
        this.root = root;
        this.adViewWrapper = adViewWrapper;
        this.connection = connection;
        this.devices = devices;
        this.month = month;
        this.today = today;
        this.week = week;
        this.year = year;
    }
}
