/*
 * Concrete Room database that supplies the open helper, invalidation tracker and DAO for the
 * single NetworkEntity table. Room calls createOpenHelper with its configuration; that method
 * wraps an OpenHelperDelegate in a RoomOpenHelper callback and hands it to the configured helper
 * factory. getNetworkDao creates its DAO once and shares it, and clearAllTables empties the table
 * inside a transaction.
 */
package com.seltalix.quickpass.database;

import dao.NetworkDao;

import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import storage.OpenHelperDelegate;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

public final class NetworksDatabase_Impl extends NetworksDatabase {

    /**
     * No automatic migrations are declared, so an empty list is returned.
     */
    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList<>();
    }

    public volatile NetworkDao _networkDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {

        // The delegate and the two fixed strings go to RoomOpenHelper, which runs the delegate's
        // callbacks when the database file is created or opened.
        final RoomOpenHelper _openCallback =
                new RoomOpenHelper(config, new OpenHelperDelegate(this, 2, 5), "c03799606a91539f8583b6c629fe895a", "f7784898c252f52e4e663abd93f56ce4");

        final Configuration.Builder _builder_2 = Configuration.builder(config.context);
        _builder_2.name(config.name);
        _builder_2.callback(_openCallback);

        return config.sqliteOpenHelperFactory.create(_builder_2.build());
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only NetworkEntity is tracked, with no shadow tables or views, so observers are notified
        // only of changes to that table.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NetworkEntity");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(NetworkDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final HashSet<Class<?>> _autoMigrationSpecsSet = new HashSet<Class<?>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final NetworkDao getNetworkDao() {
        // The volatile field allows a lock-free read once it is set, and the recheck inside the
        // lock stops two threads from both creating a DAO.
        if (_networkDao != null) {
            return _networkDao;
        } else {
            synchronized(this) {
                if(_networkDao == null) {
                    _networkDao = new NetworkDao(this);
                }
                return _networkDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        runInTransaction(() -> getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `NetworkEntity`"));
    }
}
