/*
 * Holds the views of the QuickPass screen: a content layout with the saved-networks list and an
 * empty-state layout. Each has its own add and scan controls, as cards in one and Material buttons
 * in the other.
 */
package bindings;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/** The views of fragment_quickpass. */
public class FragmentQuickpassBinding {
    public final LinearLayout rootView;
    public final FrameLayout adViewWrapper;
    public final CardView addBtn;
    public final MaterialButton addBtnEmpty;
    public final LinearLayout contentLayout;
    public final ConstraintLayout emptyLayout;
    /**
     * The list of saved networks.
     */
    public final RecyclerView networksList;
    public final CardView scanBtn;
    /**
     * The scan button shown in the empty state.
     */
    public final MaterialButton scanBtnEmpty;

    public FragmentQuickpassBinding(LinearLayout rootView, FrameLayout adViewWrapper, CardView addBtn, MaterialButton addBtnEmpty, LinearLayout contentLayout,
                                    ConstraintLayout emptyLayout, RecyclerView networksList, CardView scanBtn, MaterialButton scanBtnEmpty) {
        this.rootView = rootView;
        this.adViewWrapper = adViewWrapper;
        this.addBtn = addBtn;
        this.addBtnEmpty = addBtnEmpty;
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
        this.networksList = networksList;
        this.scanBtn = scanBtn;
        this.scanBtnEmpty = scanBtnEmpty;
    }
}
