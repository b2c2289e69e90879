package com.seltalix.ddf.database;

import dao.DeviceDao;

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
public final class DevicesDatabase_Impl extends DevicesDatabase {
    public volatile DeviceDao _deviceDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new OpenHelperDelegate(this, 1, 1), "21fcd3f08933bbb34c4898bbdd4739ed", "1a8be2670d22b502cb9ee8a0665a0324");
        final Configuration.Builder _sqliteConfigBuilder = Configuration.builder(config.context);
        // The file name comes from the configuration, which the builder in getInstance fills from
        // "devices-db".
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
        // Only the "devices" table is tracked, and both maps stay empty because there are no
        // shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "devices");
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
        _typeConvertersMap.put(DeviceDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final DeviceDao getDeviceDao() {
        // The volatile field lets this read run without the lock and still see a fully built DAO.
        if (_deviceDao != null) {
            return _deviceDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, so concurrent first callers all get the same DAO
                // object.
                if(_deviceDao == null) {
                    _deviceDao = new DeviceDao(this);
                }
                return _deviceDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        runInTransaction(() -> getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `devices`"));
    }
}
