package o4;

import com.seltalix.wifiheart.R;

/** The declare-styleable array of ConsoleView. */
public final class StyleableAttrs {
    public static final int[] c = R.styleable.ConsoleView;
}
