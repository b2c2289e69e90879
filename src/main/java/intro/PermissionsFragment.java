/*
 * Builds the final intro page through StartFragment.page, using the permissions title, text and
 * start button.
 */
package intro;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.seltalix.wifiheart.R;

import suite.core.presentation.activities.MainActivity;

/**
 * Last intro page: what the app will ask for (location, usage access). Start ends the intro for
 * good and opens the home.
 */
public class PermissionsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return StartFragment.page(inflater, container, R.string.intro_permissions_title, R.string.intro_permissions_text,
                R.string.intro_start, v -> {
                    // Storing false under "first" marks the intro as done. apply writes it in the
                    // background without blocking the click.
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putBoolean("first", false).apply();
                    startActivity(new Intent(requireContext(), MainActivity.class));
                    // The intro activity is finished after the main one starts, which takes it off
                    // the back stack, so Back from the home screen does not return to the intro.
                    requireActivity().finish();
                });
    }
}
