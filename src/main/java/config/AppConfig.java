package config;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.functions.Functions;

/** Shared Rx constants of the widget workers. */
public class AppConfig {
    /** The action that does nothing (completion and disposal of the widget requests). */
    public static final Action scheduler = Functions.EMPTY_ACTION;
}
