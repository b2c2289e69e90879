package f9;

import io.reactivex.rxjava3.functions.Action;

/** Rx defaults of the app. */
public final class AppConfig {
    /** The completion action of jobs that need none. */
    public static final Action EMPTY_ACTION = () -> {
    };
}
