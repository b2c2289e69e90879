/*
 * Reads every row of the servers table with a raw query and maps each to a DnsServerModel, in id
 * order.
 */
package dnsdao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

import suite.dnsservers.data.DnsServerModel;

/**
 * The public DNS servers of the bundled dns_v4.db. Room refuses every call on the main thread.
 */
public class ServerDao {

    private final RoomDatabase db;

    public ServerDao(RoomDatabase db) {
        this.db = db;
    }

    public List<DnsServerModel> getAll() {
        List<DnsServerModel> servers = new ArrayList<>();
        // try-with-resources closes the cursor even when a column is missing.
        try (Cursor cursor = db.query(new SimpleSQLiteQuery("SELECT * FROM servers ORDER BY id"))) {
            // getColumnIndexOrThrow fails at once if the table lacks a column instead of reading
            // wrong data.
            int id = cursor.getColumnIndexOrThrow("id");
            int useInFix = cursor.getColumnIndexOrThrow("use_in_fix");
            while (cursor.moveToNext()) {
                // A null id stays null; a null or 0 use_in_fix gives false, any other number true.
                servers.add(new DnsServerModel(cursor.isNull(id) ? null : cursor.getInt(id),
                        cursor.getString(cursor.getColumnIndexOrThrow("location")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("server1")),
                        cursor.getString(cursor.getColumnIndexOrThrow("server2")),
                        !cursor.isNull(useInFix) && cursor.getInt(useInFix) != 0));
            }
        }
        return servers;
    }
}
