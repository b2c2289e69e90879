package com.seltalix.ddf.database;

import android.content.Context;

import dao.DeviceDao;

import androidx.room.RoomDatabase;

import androidx.room.Room;

public abstract class DevicesDatabase extends RoomDatabase {

    public static volatile DevicesDatabase instance;

    /**
     * Synchronized, so two threads calling at once cannot each build a database; every caller
     * shares the first instance.
     */
    public synchronized static DevicesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, DevicesDatabase.class, "devices-db").build();
        }
        return instance;
    }

    public abstract DeviceDao getDeviceDao();

}
