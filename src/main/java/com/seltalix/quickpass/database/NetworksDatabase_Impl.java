package com.seltalix.quickpass.database;

import dao.NetworkDao;

import e2.d_2;
import e2.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import t2.e0_2;

import z1.c_2;
import z1.m_2;
import z1.z_2;

public final class NetworksDatabase_Impl extends NetworksDatabase {

    @Override
    public final List g(LinkedHashMap autoMigrationSpecs) {
        // This always returns a fresh empty list, so no automatic migration objects are supplied.
        return new ArrayList<>();
    }

    public volatile NetworkDao _networkDao;

    @Override
    public final f_2 e(c_2 config) {

        final z_2 _openCallback =
                new z_2(config, new e0_2(this, 2, 5), "c03799606a91539f8583b6c629fe895a", "f7784898c252f52e4e663abd93f56ce4");

        final d_2 _builder_2 = d_2.b(config.a);
        _builder_2.b = config.b;
        _builder_2.c(_openCallback);

        return config.c.t(_builder_2.a());
    }

    @Override
    public final m_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables or views, so NetworkEntity is the only table name passed in.
        return new m_2(this, _shadowTablesMap, _viewTables, "NetworkEntity");
    }

    @Override
    public final Map j() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // NetworkDao is keyed to an empty list, so no converter classes are tied to it.
        _typeConvertersMap.put(NetworkDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set i() {
        final HashSet<Class<?>> _autoMigrationSpecsSet = new HashSet<Class<?>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * The fast path reads the volatile field without locking. The second null check inside the
     * lock stops two threads from each creating a NetworkDao.
     */
    @Override
    public final NetworkDao getNetworkDao() {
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
}
