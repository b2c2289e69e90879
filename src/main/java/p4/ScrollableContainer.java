/*
 * A ScrollView whose touch scrolling can be switched off, while scrolling done by code still
 * works.
 */
package p4;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** ScrollView whose scrolling by touch can be switched off. */
public class ScrollableContainer extends ScrollView {
    public boolean scrollable = true;

    public ScrollableContainer(Context context) {
        super(context);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling off, false leaves the event unconsumed, so it goes back up to the parent
        // views.
        return scrollable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false also keeps the view from taking touches away from its children.
        return scrollable && super.onInterceptTouchEvent(event);
    }
}
