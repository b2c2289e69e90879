/*
 * An RxJava Action run when a probe finishes without a result. It unwraps the target and its
 * listener according to type and calls onEmpty; any other type does nothing.
 */
package xg;

import io.reactivex.rxjava3.functions.Action;

/** A probe that found nothing: 0 the analysis probe (a ProbeContext), 2 the DNS probe (a DnsProbe). */
public class CompletionCallback implements Action {
    public final Object target;
    public final int type;

    public CompletionCallback(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                ((StepCallback) ((ProbeContext) target).listener).onEmpty();
                break;
            case 2:
                ((ProbeListener) ((DnsProbe) target).listener).onEmpty();
                break;
        }
    }
}
