package com.seltalix.dns.database;

import dnsdao.ServerDao;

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
public final class DNSDatabaseRoom_Impl extends DNSDatabaseRoom {
    public volatile ServerDao _serverDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new OpenHelperDelegate(this, 2, 4), "f279f08c0956e2bf1f0b826d3054143d", "2a68400c7432f990537c9d11391e3abd");
        final Configuration.Builder _sqliteConfigBuilder = Configuration.builder(config.context);
        // The file name comes from the configuration, "dns_v4.db" as given in getInstance.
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
        // Only the "servers" table is tracked, and both maps are empty because there are no shadow
        // tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "servers");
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
        _typeConvertersMap.put(ServerDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final ServerDao getServerDao() {
        // The volatile field lets this read run without the lock and still see a fully built DAO.
        if (_serverDao != null) {
            return _serverDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, so concurrent first callers all share the one DAO.
                if(_serverDao == null) {
                    _serverDao = new ServerDao(this);
                }
                return _serverDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        runInTransaction(() -> getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `servers`"));
    }
}
