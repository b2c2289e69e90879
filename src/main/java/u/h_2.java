package u;

/** Values of an unboxed enum: the constants 1..n. */
public final class h_2 {
    public static int[] e(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
