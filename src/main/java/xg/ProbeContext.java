/*
 * Shared state of one fixer run. Each step's callbacks reach the Context, the NetworkTarget and
 * the listener through it, and every background subscription goes into disposables, so a single
 * dispose stops the whole run.
 */
package xg;

import android.content.Context;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import wifi.NetworkTarget;

/**
 * One probe of the fixer on the current network. listener hears of its result (the fixer's
 * ConsoleFragment, or a StepCallback); disposables holds the background work of the run.
 */
public class ProbeContext {
    /**
     * Typed as Object, so each user casts it: CompletionCallback expects a StepCallback, while
     * ProbeListener expects a ConsoleFragment.
     */
    public Object listener;
    public final Context context;
    public final NetworkTarget target;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ProbeContext(Context context, NetworkTarget target) {
        this.context = context;
        this.target = target;
    }
}
