/*
 * A Runnable that dispatches by index. Index 3 hands the stored console view and line to
 * FadeInListener.finishLine, and every other index does nothing.
 */
package k1;

import com.seltalix.netui.myconsole.ConsoleView;

import p4.ConsoleLine;
import p4.FadeInListener;

/** Run when a TypewriterTextView has typed its text; 3: the console line is done. */
public class TypingEventHandler implements Runnable {
    public final Object target;
    public final int type;
    public final Object arg;

    public TypingEventHandler(Object target, int type, Object arg) {
        this.target = target;
        this.type = type;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (type) {
            case 3:
                // The target must be a ConsoleView and the argument a ConsoleLine, or the casts
                // throw.
                FadeInListener.finishLine((ConsoleView) target, (ConsoleLine) arg);
                break;
        }
    }
}
