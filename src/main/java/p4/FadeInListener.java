/*
 * Finishes a console line when its fade-in animation ends. finishLine holds the end-of-line steps
 * and is public and static, so typed lines can share it.
 */
package p4;

import android.view.animation.Animation;

import b.ScrollRunnable;

import com.seltalix.netui.myconsole.ConsoleView;

/** Ends a faded-in console line: the console goes on with the next line and runs the line's step. */
public class FadeInListener implements Animation.AnimationListener {
    public final ConsoleView view;
    public final ConsoleLine line;

    public FadeInListener(ConsoleView view, ConsoleLine line) {
        this.view = view;
        this.line = line;
    }

    /**
     * The end of a faded or typed line, as ConsoleView does for an instant one. It always advances,
     * also after a clearOutput during the line, so the console never stays busy.
     */
    public static void finishLine(ConsoleView view, ConsoleLine line) {
        // The flag is cleared first and the index then moves on, so showNext starts from the
        // following line.
        view.processing = false;
        view.currentIndex++;
        view.showNext();
        // The scroll is posted to the scroll view's queue, so it runs after the new content is
        // added.
        view.scrollView.post(new ScrollRunnable(view, 19));
        // The line's step runs last, after the next line has been started.
        view.runAction(line);
    }

    /**
     * Only the end of the animation matters; start and repeat need nothing.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        finishLine(view, line);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
