/*
 * Gathers the styleable attribute arrays that the custom views pass when they read their XML
 * attributes.
 */
package attrs;

import com.seltalix.wifiheart.R;

/** The declare-styleable arrays of the app's custom views. */
public final class StyleableAttrs {
    /**
     * Each array is taken from the generated R class, so it follows the attrs resources.
     */
    public static final int[] scrollBehavior = R.styleable.ScrollBehavior;
    public static final int[] cartButton = R.styleable.CartButton;
    public static final int[] netUiTextView = R.styleable.NetUiTextView;
    public static final int[] roundSignalView = R.styleable.RoundSignalView;
    public static final int[] consoleView = R.styleable.ConsoleView;
}
