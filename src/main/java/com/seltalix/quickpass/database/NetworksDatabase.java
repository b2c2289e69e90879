/*
 * Provides one shared Room database, stored as networks.db, through which callers reach the
 * NetworkDao.
 */
package com.seltalix.quickpass.database;

import android.content.Context;

import dao.NetworkDao;

import androidx.room.Room;

import androidx.room.RoomDatabase;

public abstract class NetworksDatabase extends RoomDatabase {

    public abstract NetworkDao getNetworkDao();

    public static volatile NetworksDatabase instance;

    /**
     * Synchronized so that two threads making the first call cannot both build a database; the
     * context passed on later calls is ignored.
     */
    public static synchronized NetworksDatabase getInstance(Context context) {
        if (instance == null) {
            instance = (NetworksDatabase) Room.databaseBuilder(context, NetworksDatabase.class, "networks.db").build();
        }
        return instance;
    }
}
