/*
 * A TextView holding the state for typed output: the full text, the position reached, a
 * main-thread Handler with the runnable it schedules, the delay between characters and the
 * listener told at the end.
 */
package p4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import b.ScrollRunnable;

import k1.TypingEventHandler;

/** TextView that types fullText one character every characterDelay ms, then tells its listener. */
public class TypewriterTextView extends TextView {
    public CharSequence fullText = "";
    public int charIndex;
    /**
     * Bound to the main looper, so work posted to it can touch the view from any thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ScrollRunnable typeRunnable = new ScrollRunnable(this, 20);
    /**
     * In milliseconds; the setter changes it for the next scheduled character.
     */
    public long characterDelay = 100L;
    public TypingEventHandler typingListener;

    public TypewriterTextView(Context context) {
        super(context);
    }

    public void setCharacterDelay(long characterDelay) {
        this.characterDelay = characterDelay;
    }

    public void setTypingListener(TypingEventHandler typingListener) {
        this.typingListener = typingListener;
    }
}
