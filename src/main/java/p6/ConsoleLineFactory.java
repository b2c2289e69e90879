package p6;

import p4.ConsoleLine;

/** Makes console lines without a step; colour 12 is the console's body colour. */
public final class ConsoleLineFactory {

    public static ConsoleLine fromResource(int textRes, int color, boolean withHead) {
        return new ConsoleLine(textRes, color, 0, withHead, null);
    }

    public static ConsoleLine fromText(int outputType, String text, boolean withHead) {
        return new ConsoleLine(text, 12, outputType, withHead, null);
    }

    public static ConsoleLine createStyledLine(int outputType, String text, boolean withHead) {
        return fromText(outputType, text, withHead);
    }

    public static ConsoleLine create(String text, int color, int outputType) {
        return new ConsoleLine(text, color, outputType, false, null);
    }

    public static ConsoleLine createLine(String text, int color, int outputType) {
        return create(text, color, outputType);
    }
}
