/*
 * Looks up one vendor name by OUI with a raw query on the RoomDatabase that holds the bundled
 * vendor data.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

/**
 * Vendor names of the bundled ve1.db. Built as (database, 0): 0, the one index used, is this DAO.
 * Room refuses every call on the main thread.
 */
public class VendorDao {

    private final RoomDatabase db;

    public VendorDao(RoomDatabase db, int index) {
        this.db = db;
    }

    /** The company an OUI (six upper-case hex digits, e.g. "00000C") is registered to, or null. */
    public String getVendorName(String oui) {
        try (Cursor cursor = db.query(new SimpleSQLiteQuery("SELECT vendor_name FROM vendor WHERE mac = ? LIMIT 1", new Object[]{oui}))) {
            // moveToFirst is false when no row matched, which gives null; column 0 is vendor_name,
            // the only column selected.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
