/*
 * Builds the first intro page and holds the page builder that both intro pages share. onCreateView
 * passes its title, text and next button to page. The button's listener asks IntroActivity to swap
 * in PermissionsFragment under the tag "permissions".
 */
package intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.seltalix.wifiheart.R;

import suite.intro.presentation.IntroActivity;

/** First intro page: what the app does. Next leads to the permissions page. */
public class StartFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener casts the host activity, so a click throws ClassCastException unless the
        // page sits inside IntroActivity.
        return page(inflater, container, R.string.intro_start_title, R.string.intro_start_text, R.string.intro_next,
                v -> ((IntroActivity) requireActivity()).replaceFragment(new PermissionsFragment(), "permissions"));
    }

    /** An intro page: title, text and one button. */
    static View page(LayoutInflater inflater, ViewGroup container, int title, int text, int button, View.OnClickListener onClick) {
        // The layout is inflated without attaching (false) because the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_intro_page, container, false);
        ((TextView) view.findViewById(R.id.intro_title)).setText(title);
        ((TextView) view.findViewById(R.id.intro_text)).setText(text);
        Button btn = view.findViewById(R.id.intro_btn);
        btn.setText(button);
        btn.setOnClickListener(onClick);
        return view;
    }
}
