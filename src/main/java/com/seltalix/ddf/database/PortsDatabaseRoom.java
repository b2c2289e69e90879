package com.seltalix.ddf.database;

import android.content.Context;

import dao.PortDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class PortsDatabaseRoom extends RoomDatabase {

    public static volatile PortsDatabaseRoom instance;

    /**
     * The ports catalogue, copied on first open from the bundled asset of the same name; every
     * caller shares the one instance.
     */
    public synchronized static PortsDatabaseRoom getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, PortsDatabaseRoom.class, "ports.db").createFromAsset("ports.db").build();
        }
        return instance;
    }

    /**
     * The implementation builds this DAO lazily, once per database object.
     */
    public abstract PortDao getPortDao();
}
