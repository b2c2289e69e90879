package qc;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/** Views of a screen's layout; type says which layout: 0 is the home (fragment_main). */
public class ScreenBinding {
    public final int type;
    public final Object root;
    public Object motionLayout;
    public Object adViewWrapper;
    public Object addBtnEmpty;
    public Object contentLayout;
    public Object emptyLayout;
    public Object list;

    public ScreenBinding(MotionLayout root, ContentBinding content, Object guidelineEnd, Object guidelineStart,
                         Object hGuidelineEnd, Object hGuidelineStart, Object macText, MotionLayout motionLayout,
                         Object nestedScrollView, Object signalView, Object ssidHeaderText) {
        this.type = 0;
        this.root = root;
        this.motionLayout = motionLayout;
    }

    /** Type 1: the Wake-on-LAN screen (fragment_wol). */
    public ScreenBinding(LinearLayout root, FrameLayout adViewWrapper, CardView addBtn, MaterialButton addBtnEmpty,
                         LinearLayout contentLayout, ConstraintLayout emptyLayout, ImageView imageButton2,
                         RecyclerView list, TextView textView12, TextView textView33, LinearLayout rootView) {
        this.type = 1;
        this.root = root;
        this.adViewWrapper = adViewWrapper;
        this.addBtnEmpty = addBtnEmpty;
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
        this.list = list;
    }
}
