/*
 * Reads the ports table in fixed-size pages with raw SQL on a RoomDatabase. getPage and search
 * both build a statement ending in LIMIT and OFFSET and hand it to query, which maps every cursor
 * row to a PortEntity.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.seltalix.ddf.database.PortEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The ports DAO: the catalogue of well-known ports, read page by page and searched. Built as
 * (database, 0): 0, the one index used, is this DAO. Room refuses every call on the main thread.
 */
public class PortDao {

    private final RoomDatabase db;

    public PortDao(RoomDatabase db, int index) {
        this.db = db;
    }

    /** limit ports from offset, in port order. */
    public List<PortEntity> getPage(int limit, int offset) {
        // Sorting by port and then by protocol gives every row a fixed place, so consecutive pages
        // neither repeat nor skip rows; for example, limit 20 with offset 40 returns the 41st to
        // 60th rows.
        return query("SELECT * FROM ports ORDER BY port, protocol LIMIT ? OFFSET ?", limit, offset);
    }

    /** The ports whose number is the query or whose service or description contains it. */
    public List<PortEntity> search(String query, int limit, int offset) {
        // The query is wrapped in % on both sides so LIKE matches it anywhere in the text; for
        // example, "ssh" becomes "%ssh%".
        String like = "%" + query + "%";
        return query("SELECT * FROM ports WHERE port = ? OR service LIKE ? OR description LIKE ? ORDER BY port, protocol LIMIT ? OFFSET ?",
                query, like, like, limit, offset);
    }

    private List<PortEntity> query(String sql, Object... args) {
        List<PortEntity> ports = new ArrayList<>();
        try (Cursor cursor = db.query(new SimpleSQLiteQuery(sql, args))) {
            while (cursor.moveToNext()) {
                PortEntity port = new PortEntity();
                port.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                port.port = cursor.getInt(cursor.getColumnIndexOrThrow("port"));
                port.protocol = cursor.getString(cursor.getColumnIndexOrThrow("protocol"));
                port.service = cursor.getString(cursor.getColumnIndexOrThrow("service"));
                port.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                ports.add(port);
            }
        }
        return ports;
    }
}
