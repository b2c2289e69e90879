package com.seltalix.quickpass.database;

import android.content.Context;

import dao.NetworkDao;

import t2.i0_2;

import z1.x_2;

public abstract class NetworksDatabase extends x_2 {

    public abstract NetworkDao getNetworkDao();

    public static volatile NetworksDatabase instance;

    /**
     * Synchronized, so racing first calls build only one instance over "networks.db"; every later
     * call returns that same object.
     */
    public static synchronized NetworksDatabase getInstance(Context context) {
        if (instance == null) {
            instance = (NetworksDatabase) i0_2.f(context, NetworksDatabase.class, "networks.db").b();
        }
        return instance;
    }
}
