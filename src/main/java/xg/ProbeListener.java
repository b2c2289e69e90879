/*
 * Final stage of a fixer run, entered through onSuccess or onEmpty once the DNS probe ends. Both
 * print the DNS outcome and call checkNetwork. checkNetwork scans the gateway's ports on the io
 * scheduler and returns on the main thread in finish. finish prints the port and security lines,
 * computes the score and rating, and hands a ResultsModel carrying the console text to the
 * ConsoleFragment stored as the context's listener.
 */
package xg;

import android.content.Context;
import android.text.TextUtils;

import com.seltalix.wifiheart.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import p4.ConsoleLine;
import q4.SecurityType;
import suite.dnsservers.data.DnsServerModel;
import suite.fixer.presentation.ResultsModel;
import yg.ConsoleFragment;

/**
 * The last step of the fixer: prints the best DNS server, checks the gateway's open ports and the
 * network's security, scores the network and shows the results.
 */
public class ProbeListener {
    public final ProbeContext owner;
    public final int type;

    public ProbeListener(ProbeContext owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    public void onSuccess(DnsServerModel server) {
        // The name followed by its primary server in parentheses. The same label becomes the
        // best-DNS line of the results.
        String name = server.getName() + " (" + server.getServer1() + ")";
        print(owner.context.getString(R.string.fixer_best_dns, name, server.getPingTime()), 12);
        checkNetwork(name);
    }

    /** No DNS server answered. */
    public void onEmpty() {
        print(owner.context.getString(R.string.fixer_no_dns), 13);
        checkNetwork(null);
    }

    /**
     * A null bestDns means no server answered; it later costs 15 points and shows as fixer_none.
     */
    public void checkNetwork(String bestDns) {
        Context context = owner.context;
        print(context.getString(R.string.fixer_checking_ports), 12);
        // Added to the run's disposables so disposing the context stops the scan before finish
        // runs. A failed scan counts as no open ports, so finish still runs.
        owner.disposables.add(Single.fromCallable(() -> NetworkProbes.openPorts(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ports -> finish(bestDns, ports), error -> finish(bestDns, Collections.emptyList())));
    }

    public void finish(String bestDns, List<Integer> ports) {
        Context context = owner.context;
        ConsoleFragment console = (ConsoleFragment) owner.listener;
        // For example, ports [22, 80] print as "22, 80".
        String openPorts = ports.isEmpty() ? context.getString(R.string.fixer_none) : TextUtils.join(", ", ports);
        print(context.getString(R.string.fixer_open_ports, openPorts), ports.isEmpty() ? 12 : 13);
        // Runs on the main thread and reads only the cached scan results, with no network I/O.
        SecurityType securityType = NetworkProbes.security(context);
        // The array must list one label per SecurityType constant in declaration order, or the
        // wrong label is shown or the index goes out of range.
        String security = context.getResources().getStringArray(R.array.fixer_security)[securityType.ordinal()];
        print(context.getString(R.string.fixer_security, security), 12);
        // console.analyzingModel may be null, and score charges 40 points for that.
        int score = NetworkProbes.score(console.analyzingModel, bestDns != null, ports.size(), securityType);
        String[] ratings = context.getResources().getStringArray(R.array.fixer_ratings);
        // Scores 100 to 81 pick index 0, 80 to 61 pick 1, and 0 picks 5. The index is clamped to
        // the last entry, so a shorter array never overflows.
        String rating = ratings[Math.min(ratings.length - 1, (100 - score) / 20)];
        print(context.getString(R.string.fixer_score, score, rating), 11);
        console.showResults(new ResultsModel(score, security, openPorts, console.analyzingModel, rating,
                bestDns == null ? context.getString(R.string.fixer_none) : bestDns, null, console.consoleView.getText()));
    }

    /**
     * Every line uses the same trailing arguments; only the text and the colour code vary.
     */
    void print(String text, int color) {
        ((ConsoleFragment) owner.listener).printLine(new ConsoleLine(text, color, 0, true, null));
    }
}
