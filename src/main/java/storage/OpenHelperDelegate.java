/*
 * Describes one single-table database to Room: the constructor picks the table name, its CREATE
 * statement and its expected columns. Room then calls back to create, drop, open, migrate and
 * validate that table. Creation and dropping run plain SQL on it, and validation rebuilds the
 * expected table from columns and compares it with what SQLite reports. onOpen must succeed before
 * the database is usable, since it hands Room the open connection.
 */
package storage;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Room's open-helper delegate of the app's five databases, one class for all; the index picks the
 * database: 1 devices, 2 ports, 3 vendor, 4 servers (DNS), 5 NetworkEntity (QuickPass).
 */
public class OpenHelperDelegate extends RoomOpenHelper.Delegate {

    private final RoomDatabase database;
    private final String table;
    private final String createSql;
    /** The table's columns as Room reads them back: name, type, not null (1/0), primary key position. */
    private final String[] columns;

    /**
     * version goes to Room, which compares it with the stored version to choose between create,
     * migrate and plain open; index must be 1 to 5.
     */
    public OpenHelperDelegate(RoomDatabase database, int version, int index) {
        super(version);
        this.database = database;
        switch (index) {
            case 1:
                table = "devices";
                createSql = "CREATE TABLE IF NOT EXISTS `devices` (`address` TEXT NOT NULL, `vendor` TEXT, `nickname` TEXT, `trusted` INTEGER NOT NULL, `online` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`address`))";
                // Each entry matches a column of createSql: "trusted INTEGER 1 0" is NOT NULL and
                // not in the key, and "address TEXT 1 1" is the first key column.
                columns = new String[]{"address TEXT 1 1", "vendor TEXT 0 0", "nickname TEXT 0 0", "trusted INTEGER 1 0", "online INTEGER 1 0", "enabled INTEGER 1 0", "type INTEGER 1 0"};
                break;
            case 2:
                table = "ports";
                createSql = "CREATE TABLE IF NOT EXISTS `ports` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `port` INTEGER NOT NULL, `protocol` TEXT, `service` TEXT, `description` TEXT)";
                columns = new String[]{"id INTEGER 1 1", "port INTEGER 1 0", "protocol TEXT 0 0", "service TEXT 0 0", "description TEXT 0 0"};
                break;
            case 3:
                table = "vendor";
                createSql = "CREATE TABLE IF NOT EXISTS `vendor` (`vendor_name` TEXT NOT NULL, `mac` TEXT NOT NULL, PRIMARY KEY(`mac`))";
                columns = new String[]{"vendor_name TEXT 1 0", "mac TEXT 1 1"};
                break;
            case 4:
                table = "servers";
                createSql = "CREATE TABLE IF NOT EXISTS `servers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `location` TEXT, `name` TEXT NOT NULL, `server1` TEXT, `server2` TEXT, `use_in_fix` INTEGER)";
                columns = new String[]{"id INTEGER 0 1", "location TEXT 0 0", "name TEXT 1 0", "server1 TEXT 0 0", "server2 TEXT 0 0", "use_in_fix INTEGER 0 0"};
                break;
            case 5:
                table = "NetworkEntity";
                createSql = "CREATE TABLE IF NOT EXISTS `NetworkEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bssid` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `password` TEXT, `hidden` INTEGER NOT NULL)";
                columns = new String[]{"id INTEGER 1 1", "bssid TEXT 0 0", "name TEXT 0 0", "type INTEGER 1 0", "password TEXT 0 0", "hidden INTEGER 1 0"};
                break;
            default:
                throw new IllegalArgumentException("no database " + index);
        }
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets this run without failing on a file that already has the table.
        db.execSQL(createSql);
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // No builder of these databases adds a RoomDatabase.Callback, so there are none to call.
    }

    /**
     * What the generated delegate does as an inner class of the database: hand it the open database
     * and start its invalidation tracker. Both members are protected in RoomDatabase, hence the
     * reflection.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        try {
            Field field = RoomDatabase.class.getDeclaredField("mDatabase");
            field.setAccessible(true);
            field.set(database, db);
            Method init = RoomDatabase.class.getDeclaredMethod("internalInitInvalidationTracker", SupportSQLiteDatabase.class);
            init.setAccessible(true);
            init.invoke(database, db);
        } catch (ReflectiveOperationException e) {
            // A missing member becomes an unchecked failure, so opening stops instead of leaving
            // Room without its connection.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Clears any Room FTS sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        Map<String, TableInfo.Column> expectedColumns = new HashMap<>();
        for (String column : columns) {
            String[] c = column.split(" ");
            // Fields are split on single spaces: "vendor_name TEXT 1 0" becomes column
            // vendor_name, type TEXT, not null, primary key position 0, with no default value
            // expected.
            expectedColumns.put(c[0], new TableInfo.Column(c[0], c[1], c[2].equals("1"), Integer.parseInt(c[3]), null, TableInfo.CREATED_FROM_ENTITY));
        }
        // The expected table has no foreign keys and no indices.
        TableInfo expected = new TableInfo(table, expectedColumns, new HashSet<>(), new HashSet<>());
        TableInfo existing = TableInfo.read(db, table);
        // On a mismatch Room gets the table name with both descriptions and does not open the
        // database; a match returns valid with no message.
        if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false, table + ".\n Expected:\n" + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
