/*
 * Supplies the shared setup for the app's fragments. It keeps the host activity, lets subclasses
 * build their view without the saved state, and shows a per-screen options menu.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ads.AdLoader;

import suite.core.presentation.activities.MainActivity;

/** The screens' base: the host activity, the screen's options menu and the ad loader. */
public class BaseFragment extends Fragment {
    public MainActivity mainActivity;
    public final AdLoader adLoader = new AdLoader();
    public int menuRes;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            // mainActivity stays null when the fragment is attached to any other kind of activity.
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes the call on to the two-argument form, so subclasses override that form and ignore
        // the saved state.
        return onCreateView(inflater, container);
    }

    /** The screen's view; the default has none. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // A fragment returning null here has no view.
        return null;
    }

    /** Shows this menu in the action bar while the screen is on. */
    public void inflateMenu(int menuRes) {
        this.menuRes = menuRes;
        setHasOptionsMenu(true);
        // Invalidating makes the activity rebuild its menu, which calls onCreateOptionsMenu with
        // the new menuRes.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // A menuRes of 0 means inflateMenu was never called, so no items are added.
        if (menuRes != 0) {
            inflater.inflate(menuRes, menu);
        }
    }
}
