/*
 * Hosts the fixer console. When its view is created it builds a ProbeContext for the current
 * NetworkTarget, registers itself as that context's listener and queues the start line. Probes
 * report back through printLine and markStep. showResults later swaps this fragment for the
 * results screen in the same container. Destroying the view disposes the probe's subscriptions.
 */
package yg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.seltalix.netui.myconsole.ConsoleView;
import com.seltalix.wifiheart.R;

import p4.ConsoleLine;
import pa.ActionWrapper;
import suite.fixer.presentation.AnalyzingModel;
import suite.fixer.presentation.ResultsFragment;
import suite.fixer.presentation.ResultsModel;
import wifi.NetworkTarget;
import xg.ProbeContext;

/**
 * The fixer's console screen: runs the analysis of the current network step by step in the
 * console, marks the steps reached, then shows the results.
 */
public class ConsoleFragment extends Fragment implements ConsoleOutput {
    /** How long the finished console stays before the results show. */
    public static final long RESULTS_DELAY_MS = 1500L;

    public ConsoleView consoleView;
    /**
     * Set only in onViewCreated, so onDestroyView relies on the view having been created first.
     */
    public ProbeContext probe;
    /**
     * Filled in by StepCallback.onSuccess; stays null when the analysis finds nothing.
     */
    public AnalyzingModel analyzingModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_console, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        consoleView = view.findViewById(R.id.console_view);
        consoleView.setCommandHeadString(getString(R.string.fixer_console_head));
        probe = new ProbeContext(requireContext(), NetworkTarget.getInstance(requireContext()));
        // This has to be set before the first line is queued, because StepCallback casts this
        // listener to ConsoleFragment.
        probe.listener = this;
        printLine(new ConsoleLine(R.string.fixer_start, 11, 0, false, new ActionWrapper(probe, 1)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops pending probe results from writing to a console view that no longer
        // exists.
        probe.disposables.dispose();
    }

    @Override
    public void printLine(ConsoleLine line) {
        consoleView.enqueue(line);
    }

    @Override
    public void markStep(int viewId) {
        // getView() is only non-null between onViewCreated and onDestroyView, so steps can only be
        // marked while the view exists.
        View step = getView().findViewById(viewId);
        step.setSelected(true);
        step.setAlpha(1f);
    }

    public void showResults(ResultsModel results) {
        consoleView.postDelayed(() -> {
            // The fragment may be removed during the 1.5 s wait; isAdded skips the swap in that
            // case.
            if (isAdded()) {
                // commitAllowingStateLoss lets the swap go through even if the activity's state
                // was already saved during the delay.
                getParentFragmentManager().beginTransaction()
                        .replace(getId(), ResultsFragment.newInstance(results)).commitAllowingStateLoss();
            }
        }, RESULTS_DELAY_MS);
    }
}
