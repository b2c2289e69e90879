/*
 * Hosts the intro flow in a single container, R.id.main, whose current fragment is written to the
 * instance state and put back when the activity is recreated. onCreate runs the application's
 * prepare and configure calls before super.onCreate, fixes the orientation from a resource flag,
 * hides the action bar and then shows either the saved fragment or a new StartFragment.
 * replaceFragment swaps the container's fragment and records the change on the back stack.
 */
package suite.intro.presentation;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.seltalix.wifiheart.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import intro.StartFragment;

import java.util.Objects;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import suite.CustomApplication;

public class IntroActivity extends AppCompatActivity {
    public FragmentManager fragmentManager;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        CustomApplication.prepareActivity(this);
        CustomApplication.configureActivity(this);
        super.onCreate(savedInstanceState);
        // A portrait_only value of true locks portrait and false locks landscape, so the activity
        // never follows the sensor.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_intro);

        fragmentManager = getSupportFragmentManager();

        // hides the action bar
        ActionBar actionBar = getSupportActionBar();
        // Throws here if the theme supplies no support action bar, before hide() is called.
        Objects.requireNonNull(actionBar);
        actionBar.hide();

        // Only a fragment found under "currentFragment" is reused. A missing entry and a first
        // launch both fall back to a new StartFragment.
        if (savedInstanceState != null) {
            Fragment startFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
            if (startFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main, startFragment, null);
                transaction.commit();
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.main, new StartFragment(), null);
                transaction.commit();
            }
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.main, new StartFragment(), null);
            transaction.commit();
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whatever fragment fills R.id.main under the key onCreate reads back.
        // requireNonNull makes saving throw if the container is empty.
        getSupportFragmentManager().putFragment(outState, "currentFragment", Objects.requireNonNull(
                getSupportFragmentManager().findFragmentById(R.id.main)
        ));
    }

    public final void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main, fragment, null);
        // The tag names the back-stack entry, so Back restores the previous fragment. The tag
        // passed to replace is null, so findFragmentByTag cannot locate this fragment.
        transaction.addToBackStack(tag);
        transaction.commit();
    }

}
