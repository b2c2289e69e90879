/*
 * Keeps the NetworkEntity table with raw SQL on a RoomDatabase. getAll maps each cursor row to a
 * NetworkEntity in id order. insert, update and delete each build a bound statement with the
 * private statement helper and execute it inside runInTransaction, so each write either applies
 * fully or is rolled back.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.seltalix.quickpass.database.NetworkEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks saved in QuickPass. Room refuses every call on the main thread.
 */
public class NetworkDao {

    private final RoomDatabase db;

    public NetworkDao(RoomDatabase db) {
        this.db = db;
    }

    public List<NetworkEntity> getAll() {
        List<NetworkEntity> networks = new ArrayList<>();
        try (Cursor cursor = db.query(new SimpleSQLiteQuery("SELECT * FROM NetworkEntity ORDER BY id"))) {
            while (cursor.moveToNext()) {
                NetworkEntity network = new NetworkEntity();
                network.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                network.bssid = cursor.getString(cursor.getColumnIndexOrThrow("bssid"));
                network.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                network.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                network.password = cursor.getString(cursor.getColumnIndexOrThrow("password"));
                // hidden is stored as an integer, and any non-zero value reads back as true.
                network.hidden = cursor.getInt(cursor.getColumnIndexOrThrow("hidden")) != 0;
                networks.add(network);
            }
        }
        return networks;
    }

    /** Saves a new network (its id is chosen by the database) and returns that id. */
    public long insert(NetworkEntity network) {
        // runInTransaction returns the lambda's value, here the new row id from executeInsert,
        // which is -1 if nothing was inserted.
        return db.runInTransaction(() -> statement("INSERT INTO NetworkEntity (bssid, name, type, password, hidden) VALUES (?, ?, ?, ?, ?)",
                network.bssid, network.name, network.type, network.password, network.hidden).executeInsert());
    }

    public void update(NetworkEntity network) {
        // Rows are matched by network.id, so the entity must carry an id from getAll or insert; an
        // id with no row updates nothing and raises no error.
        db.runInTransaction(() -> statement("UPDATE NetworkEntity SET bssid = ?, name = ?, type = ?, password = ?, hidden = ? WHERE id = ?",
                network.bssid, network.name, network.type, network.password, network.hidden, network.id).executeUpdateDelete());
    }

    public void delete(int id) {
        db.runInTransaction(() -> statement("DELETE FROM NetworkEntity WHERE id = ?", id).executeUpdateDelete());
    }

    /**
     * Compiles and binds but does not execute; callers run the result inside a transaction, and
     * args bind by position to the ? markers.
     */
    private SupportSQLiteStatement statement(String sql, Object... args) {
        SupportSQLiteStatement statement = db.compileStatement(sql);
        SimpleSQLiteQuery.bind(statement, args);
        return statement;
    }
}
