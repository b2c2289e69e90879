/*
 * Turns one analysis outcome into console output on the ConsoleFragment held as the owner's
 * listener. On success it stores the model on the fragment, prints the signal and band lines,
 * marks steps 2 and 3 and queues a ping line. On an empty result it queues a failure line. Either
 * way the last line carries an ActionWrapper back to this callback.
 */
package xg;

import android.content.Context;

import com.seltalix.wifiheart.R;

import p4.ConsoleLine;
import p6.ConsoleLineFactory;
import pa.ActionWrapper;
import suite.fixer.presentation.AnalyzingModel;
import yg.ConsoleFragment;

/** Prints the analysis of the network (steps 2 and 3), then a line that starts the DNS step. */
public class StepCallback {
    public final ProbeContext owner;
    public final int type;

    public StepCallback(ProbeContext owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    public void onSuccess(AnalyzingModel model) {
        // Here the owner's listener must be the fragment, so a ProbeContext's listener type
        // depends on where it is used.
        ConsoleFragment console = (ConsoleFragment) owner.listener;
        Context context = owner.context;
        console.analyzingModel = model;
        console.printLine(ConsoleLineFactory.fromText(0, context.getString(R.string.fixer_signal, model.getSignal(), model.getSignal_dBm()), true));
        console.printLine(ConsoleLineFactory.fromText(0, context.getString(R.string.fixer_band, model.getBand()), true));
        console.markStep(R.id.step2);
        // A negative average, for example -1, selects the no-ping text; 0 or more is formatted
        // into fixer_ping.
        String ping = model.getAveragePingTime() < 0 ? context.getString(R.string.fixer_no_ping)
                : context.getString(R.string.fixer_ping, model.getAveragePingTime());
        // Step 3 is marked before the ping line is queued, so the highlight can appear before the
        // line is shown.
        console.markStep(R.id.step3);
        console.printLine(new ConsoleLine(ping, 12, 0, true, new ActionWrapper(this, 0)));
    }

    /** Nothing measured (no Wi-Fi connection info): says so and goes on with the DNS step. */
    public void onEmpty() {
        String text = owner.context.getString(R.string.fixer_analysis_failed);
        ((ConsoleFragment) owner.listener).printLine(new ConsoleLine(text, 13, 0, true, new ActionWrapper(this, 0)));
    }
}
