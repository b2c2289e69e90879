/*
 * Shows the fixer in a full-screen FrameLayout built in code, hides both action bars, and starts
 * it with a ConsoleFragment added by a transaction. The running flag is true from the end of
 * onCreate until onStop, and the base class's stateLiveData is observed through a
 * WidgetsStateObserver. shareClicked, doneClicked and cancel each take a View. shareClicked reads
 * the ResultsModel stored as the "results" argument of the fragment that owns that view, and sends
 * its score and console log as plain text through a chooser.
 */
package suite.fixer.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import jg.WidgetsStateObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seltalix.wifiheart.R;

import lg.BaseActivity;

import yg.ConsoleFragment;

public class FixingActivity extends BaseActivity {

    public FrameLayout container;
    public boolean running;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class's
        // onCreate runs.
        useRetainedState = true;

        super.onCreate(savedInstanceState);

        // An existing container is reused. The generated id is what the fragment transaction below
        // uses to place ConsoleFragment.
        if (container == null) {
            container = new FrameLayout(this);
            container.setId(View.generateViewId());
            container.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
        setContentView(container);

        if (getActionBar() != null) {
            getActionBar().hide();
        }


        // hide the support action bar as well
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();



        }

        // setup initial fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // This runs on every onCreate, so each creation adds a new ConsoleFragment to the
        // container.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment initFragment = new ConsoleFragment();
        initFragment.setArguments(new Bundle());
        transaction.add(container.getId(), initFragment, null);
        // commitAllowingStateLoss lets the add go through even after state was saved, at the price
        // that the transaction may not be restored.
        transaction.commitAllowingStateLoss();

        running = true;


        stateLiveData.observe(this, new WidgetsStateObserver(this, 3));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();

        running = false;
    }


    public void shareClicked(View view) {
        logEvent("fixing_activity", "share_results");
        // requireArguments throws if the fragment owning the clicked view has no arguments bundle.
        ResultsModel results = FragmentManager.findFragment(view).requireArguments().getParcelable("results");
        // The shared text is the formatted fixer_score line, then a blank line, then the full
        // console log.
        String text = getString(R.string.fixer_score, results.getScore(), results.getScoreRate()) + "\n\n" + results.getConsoleLog();
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), getString(R.string.fixer_share)));


    }
    public void doneClicked(View view) {

        finish();

    }

    public void cancel(View view) {
        finish();

    }
}
