/*
 * Runs the network analysis as a Callable, and as an RxJava Consumer hands the value it receives
 * to the StepCallback stored in the probe's listener field; type picks which role an instance
 * plays.
 */
package xg;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.Callable;

import suite.fixer.presentation.AnalyzingModel;

/** The analysis probe: 0 measures the network (in the background), 1 passes the result, 2 the error to the probe's StepCallback. */
public class ProbeTask implements Callable, Consumer {
    public final ProbeContext probe;
    public final int type;

    public ProbeTask(ProbeContext probe, int type) {
        this.probe = probe;
        this.type = type;
    }

    @Override
    public Object call() {
        return NetworkProbes.analyze(probe.context);
    }

    @Override
    public void accept(Object value) {
        // The probe's listener must be a StepCallback, or this cast throws.
        StepCallback callback = (StepCallback) probe.listener;
        // Only type 1 passes the value on; every other type calls onEmpty, whatever the value is.
        if (type == 1) {
            callback.onSuccess((AnalyzingModel) value);
        } else {
            callback.onEmpty();
        }
    }
}
