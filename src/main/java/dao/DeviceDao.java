/*
 * Reads and writes rows of the devices table with raw SQL on a RoomDatabase. Reads go through
 * query, which maps every cursor row to a new DeviceEntity and turns the 0/1 integer columns back
 * into booleans. Writes go through write, which runs one bound statement inside a Room
 * transaction.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltalix.ddf.database.DeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user saved about a device (nickname, trusted, Wake-on-LAN, type), keyed by its MAC
 * address. Room refuses every call on the main thread.
 */
public class DeviceDao {

    private final RoomDatabase db;

    public DeviceDao(RoomDatabase db) {
        this.db = db;
    }

    /** The saved record of this MAC address, or null. */
    public DeviceEntity get(String address) {
        List<DeviceEntity> devices = query("SELECT * FROM devices WHERE address = ?", address);
        // Only the first row is returned; an address with no saved row gives null, so callers must
        // check before reading fields.
        return devices.isEmpty() ? null : devices.get(0);
    }

    /** The devices marked for Wake-on-LAN. */
    public List<DeviceEntity> getWolDevices() {
        return query("SELECT * FROM devices WHERE enabled = 1 ORDER BY nickname");
    }

    /** Saves the device, replacing the record of the same address. */
    public void upsert(DeviceEntity device) {
        write("INSERT OR REPLACE INTO devices (address, vendor, nickname, trusted, online, enabled, type) VALUES (?, ?, ?, ?, ?, ?, ?)",
                device.address, device.vendor, device.nickname, device.trusted, device.online, device.enabled, device.type);
    }

    public void delete(String address) {
        write("DELETE FROM devices WHERE address = ?", address);
    }

    private List<DeviceEntity> query(String sql, Object... args) {
        List<DeviceEntity> devices = new ArrayList<>();
        // Try-with-resources closes the cursor even when getColumnIndexOrThrow throws because the
        // result lacks one of the mapped columns.
        try (Cursor cursor = db.query(new SimpleSQLiteQuery(sql, args))) {
            while (cursor.moveToNext()) {
                DeviceEntity device = new DeviceEntity();
                device.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                device.vendor = cursor.getString(cursor.getColumnIndexOrThrow("vendor"));
                device.nickname = cursor.getString(cursor.getColumnIndexOrThrow("nickname"));
                device.trusted = cursor.getInt(cursor.getColumnIndexOrThrow("trusted")) != 0;
                device.online = cursor.getInt(cursor.getColumnIndexOrThrow("online")) != 0;
                device.enabled = cursor.getInt(cursor.getColumnIndexOrThrow("enabled")) != 0;
                device.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                devices.add(device);
            }
        }
        return devices;
    }

    private void write(String sql, Object... args) {
        // runInTransaction commits when the lambda returns and rolls back if compiling, binding or
        // executing throws, so a failed write leaves the table unchanged.
        db.runInTransaction(() -> {
            SupportSQLiteStatement statement = db.compileStatement(sql);
            // Arguments are bound by position, so they must follow the order of the ? markers;
            // booleans are bound as 1 or 0, which matches the != 0 checks in query.
            SimpleSQLiteQuery.bind(statement, args);
            statement.executeUpdateDelete();
        });
    }
}
