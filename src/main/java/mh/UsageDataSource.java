/*
 * Turns the result of the usage job into the two text parts the holder's callback shows: type 0
 * handles a byte count, type 1 a failure.
 */
package mh;

import android.util.Log;

import usagewidget.UsageHolder;

import utils.SizeFormatter;

import io.reactivex.rxjava3.functions.Consumer;

/** The usage job's outcome: 0 the bytes, split into value and unit; 1 an error, shown as "-". */
public class UsageDataSource implements Consumer<Object> {
    public final UsageHolder holder;
    public final int type;

    public UsageDataSource(UsageHolder holder, int type) {
        this.holder = holder;
        this.type = type;
    }

    @Override
    public void accept(Object value) {
        switch (type) {
            case 0: {
                String size = new SizeFormatter(holder.context).format(false, (Long) value);
                // Walks back from the last character to the last space, splitting off the unit.
                // For "1.5 GB", length 6, the scan stops at index 3, giving "1.5" and "GB". With
                // no space it stops at 0, giving "" and the whole string.
                int space = size.length() - 1;
                while (space > 0 && !Character.isSpaceChar(size.charAt(space))) {
                    space--;
                }
                holder.callback.onUsage(size.substring(0, space).trim(), size.substring(space).trim());
                break;
            }
            case 1:
                // The error is logged with its stack trace before the holder shows "-" with an
                // empty unit.
                Log.w("UsageDataSource", "usage query failed", (Throwable) value);
                holder.callback.onUsage("-", "");
                break;
        }
    }
}
