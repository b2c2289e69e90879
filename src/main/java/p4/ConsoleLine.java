/*
 * A mutable record of one console line, read by ConsoleView when it shows the line and by
 * FadeInListener when the line ends.
 */
package p4;

/**
 * One line for ConsoleView: a string resource (textRes) or literal text (textRes -1), its colour
 * (10-13 the console's theme colours, else the colour itself), how it appears (outputType 0 at
 * once, 1 faded in, 2 typed), whether the command head goes before it, and the step it starts
 * once shown. A tag of -1 keeps its end from being reported to the OutputListener.
 */
public class ConsoleLine {
    /**
     * -1 marks literal text; the int constructor sets a resource id and leaves text null.
     */
    public int textRes = -1;
    public String text;
    public int color;
    public int outputType;
    public boolean withHead;
    /**
     * Neither constructor sets it, so it starts at 0, and the line's end is reported unless it is
     * changed to -1.
     */
    public int tag;
    public Action action;

    public ConsoleLine(String text, int color, int outputType, boolean withHead, Action action) {
        this.text = text;
        this.color = color;
        this.outputType = outputType;
        this.withHead = withHead;
        this.action = action;
    }

    public ConsoleLine(int textRes, int color, int outputType, boolean withHead, Action action) {
        // Chains to the text constructor with null text, then replaces the -1 default with the
        // resource id.
        this(null, color, outputType, withHead, action);
        this.textRes = textRes;
    }
}
