/*
 * ConsoleFragment implements this by queuing lines and highlighting step views.
 */
package yg;

import p4.ConsoleLine;

/** Where the fixer's probes report: lines for the console and the steps reached. */
public interface ConsoleOutput {
    void printLine(ConsoleLine line);

    void markStep(int viewId);
}
