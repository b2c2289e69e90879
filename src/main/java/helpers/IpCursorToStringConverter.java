/*
 * Returns the "ip" column of the cursor's current row; getColumnIndexOrThrow throws if the cursor
 * has no such column.
 */
package helpers;

import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/** A chosen suggestion fills the address field with its IP. */
public class IpCursorToStringConverter implements SimpleCursorAdapter.CursorToStringConverter {
    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("ip"));
    }
}
