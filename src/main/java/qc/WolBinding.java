package qc;

import androidx.constraintlayout.motion.widget.MotionLayout;

/** Views of a screen's layout; type says which layout: 0 is the home (fragment_main). */
public class WolBinding {
    public final int type;
    public final Object root;
    public Object motionLayout;

    public WolBinding(MotionLayout root, ContentBinding content, Object guidelineEnd, Object guidelineStart,
                      Object hGuidelineEnd, Object hGuidelineStart, Object macText, MotionLayout motionLayout,
                      Object nestedScrollView, Object signalView, Object ssidHeaderText) {
        this.type = 0;
        this.root = root;
        this.motionLayout = motionLayout;
    }
}
