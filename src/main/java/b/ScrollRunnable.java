/*
 * Runs one of two delayed UI steps, with type choosing which one and target holding the view it
 * acts on.
 */
package b;

import android.view.View;

import com.seltalix.netui.myconsole.ConsoleView;

import p4.TypewriterTextView;

/** 19: scrolls a ConsoleView to its last line; 20: types the next character of a TypewriterTextView. */
public class ScrollRunnable implements Runnable {
    public final Object target;
    public final int type;

    public ScrollRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 19:
                ((ConsoleView) target).scrollView.fullScroll(View.FOCUS_DOWN);
                break;
            case 20: {
                // Each run shows one more character and posts this same runnable again after
                // characterDelay. For "abc" the view shows "a", then "ab", then "abc". The next
                // run finds charIndex equal to the length and calls typingListener once.
                TypewriterTextView view = (TypewriterTextView) target;
                if (view.charIndex < view.fullText.length()) {
                    view.setText(view.fullText.subSequence(0, ++view.charIndex));
                    view.handler.postDelayed(this, view.characterDelay);
                } else if (view.typingListener != null) {
                    view.typingListener.run();
                }
                break;
            }
        }
    }
}
