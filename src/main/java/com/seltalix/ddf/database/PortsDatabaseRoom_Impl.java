package com.seltalix.ddf.database;

import dao.PortDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import storage.OpenHelperDelegate;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PortsDatabaseRoom_Impl extends PortsDatabaseRoom {
    public volatile PortDao _portDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new OpenHelperDelegate(this, 6, 2), "dc251897c46db00813ff47f803f0d529", "ad5c5ad6a134db7611bb52b18b3242cf");
        final Configuration.Builder _sqliteConfigBuilder = Configuration.builder(config.context);
        // The file name is taken from the configuration passed in by the builder.
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the "ports" table is tracked, and both maps are empty because there are no shadow
        // tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ports");
    }

    @Override
    public final List getAutoMigrations(Map map) {
        // The map argument is not read; each call returns a fresh, empty list.
        final List _autoMigrationList = new ArrayList();
        return _autoMigrationList;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final Set _autoMigrationSpecs = new HashSet();
        return _autoMigrationSpecs;
    }

    @Override
    public final Map getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Only the DAO class is registered, with no converters.
        _typeConvertersMap.put(PortDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final PortDao getPortDao() {
        // The volatile field lets this read run without the lock and still see a fully built DAO.
        if (_portDao != null) {
            return _portDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, so concurrent first callers all share the one DAO.
                if(_portDao == null) {
                    _portDao = new PortDao(this, 0);
                }
                return _portDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        runInTransaction(() -> getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `ports`"));
    }
}
