/*
 * Shows the fixer's final ResultsModel. newInstance packs the model into the fragment's arguments
 * under "results". Once the layout is inflated, onViewCreated reads it back and writes each figure
 * into its TextView through set.
 */
package suite.fixer.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltalix.wifiheart.R;

/** The fixer's results: score and rating, the network's figures, and the console log; Share and Done call FixingActivity. */
public class ResultsFragment extends Fragment {

    /**
     * Passing the model through setArguments rather than a field lets a recreated fragment rebuild
     * the same screen. The "results" key must match the one read in onViewCreated.
     */
    public static ResultsFragment newInstance(ResultsModel results) {
        ResultsFragment fragment = new ResultsFragment();
        Bundle args = new Bundle();
        args.putParcelable("results", results);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fix_results, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The model is always present when the fragment is built through newInstance, but the
        // analysis inside it may be null.
        ResultsModel results = requireArguments().getParcelable("results");
        AnalyzingModel analysis = results.getAnalyzingModel();
        // This text replaces the signal line when there is no analysis. It also replaces the ping
        // line when the average is negative, i.e. the -1 that averagePing returns when the gateway
        // never answered.
        String none = getString(R.string.fixer_none);
        set(view, R.id.results_score, String.valueOf(results.getScore()));
        set(view, R.id.results_rating, results.getScoreRate());
        set(view, R.id.results_security, results.getSecurity());
        set(view, R.id.results_ports, results.getOpenPorts());
        set(view, R.id.results_dns, results.getBestDNS());
        set(view, R.id.results_signal, analysis == null ? none
                : getString(R.string.fixer_signal_value, analysis.getSignal(), analysis.getSignal_dBm(), analysis.getBand()));
        set(view, R.id.results_ping, analysis == null || analysis.getAveragePingTime() < 0 ? none
                : getString(R.string.fixer_ping_value, analysis.getAveragePingTime()));
        set(view, R.id.results_log, results.getConsoleLog());
    }

    /**
     * Every id must be a TextView in fragment_fix_results, or the cast or setText call throws.
     */
    static void set(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
