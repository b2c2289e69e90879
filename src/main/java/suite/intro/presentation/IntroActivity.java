package suite.intro.presentation;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.seltalix.wifiheart.R;

import g.b_2;
import g.o_2;
import g.z0_2;

import intro.StartFragment;

import java.util.Objects;

import k1.a_2;
import k1.c0_2;
import k1.w0_2;

import suite.CustomApplication;

/**
 * Orientation is forced before setContentView, so the layout is inflated in its final orientation.
 * Portrait when R.bool.portrait_only is true, otherwise landscape.
 */
public class IntroActivity extends o_2 {
    public w0_2 fragmentManager;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        CustomApplication.prepareActivity(this);
        CustomApplication.configureActivity(this);
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_intro);

        fragmentManager = p();

        // hides the action bar
        b_2 actionBar = s();
        Objects.requireNonNull(actionBar);
        z0_2 windowActionBar = (z0_2) actionBar;
        // The flag guard means k(false) runs only the first time.
        if (!windowActionBar.p) {
            windowActionBar.p = true;
            windowActionBar.k(false);
        }

        // On restore, the fragment saved under "currentFragment" goes back into R.id.main. If none
        // comes back, a new StartFragment is shown, as on a first launch.
        if (savedInstanceState != null) {
            c0_2 startFragment = p().E(savedInstanceState, "currentFragment");
            if (startFragment != null) {
                a_2 transaction = new a_2(p());
                transaction.j(R.id.main, startFragment, null);
                transaction.e(false);
            } else {
                a_2 transaction = new a_2(fragmentManager);
                transaction.j(R.id.main, new StartFragment(), null);
                transaction.e(false);
            }
        } else {
            a_2 transaction = new a_2(fragmentManager);
            transaction.j(R.id.main, new StartFragment(), null);
            transaction.e(false);
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Throws NullPointerException if R.id.main is empty at save time. The key must match the
        // one read in onCreate.
        p().U(outState, "currentFragment", Objects.requireNonNull(
                p().C(R.id.main)
        ));
    }

    public final void replaceFragment(c0_2 fragment, String tag) {
        a_2 transaction = new a_2(fragmentManager);
        transaction.j(R.id.main, fragment, null);
        // Only this transaction passes a tag to c(). The ones in onCreate do not.
        transaction.c(tag);
        transaction.e(false);
    }

}
