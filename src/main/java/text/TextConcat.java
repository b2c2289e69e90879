package text;

/** String building of messages. */
public final class TextConcat {

    public static String concat(String text, int value) {
        return text + value;
    }

    public static String concat(String text, int value, String end) {
        return text + value + end;
    }
}
