package com.seltalix.ddf.database;

import android.content.Context;

import dao.DeviceDao;

import room.RoomDatabase;

import storage.Databases;

public abstract class DevicesDatabase extends RoomDatabase {

    public static volatile DevicesDatabase instance;

    /**
     * Synchronized, so two threads calling at once cannot each build a database; every caller
     * shares the first instance.
     */
    public synchronized static DevicesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Databases.databaseBuilder(context, DevicesDatabase.class, "devices-db").build();
        }
        return instance;
    }

    public abstract DeviceDao getDeviceDao();

}
