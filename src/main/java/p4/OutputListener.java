/*
 * Callback ConsoleView uses to report that a line without an action has finished showing.
 */
package p4;

/** Told by ConsoleView when a shown line without action has finished. */
public interface OutputListener {
    void onOutputFinished();
}
