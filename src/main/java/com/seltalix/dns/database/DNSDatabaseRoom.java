package com.seltalix.dns.database;

import android.content.Context;

import dnsdao.ServerDao;

import androidx.room.RoomDatabase;

import androidx.room.Room;

public abstract class DNSDatabaseRoom extends RoomDatabase {

    public static volatile DNSDatabaseRoom instance;

    public abstract ServerDao getServerDao();

    /**
     * Synchronized, so the asset copy and the build happen once, and every caller shares that
     * instance.
     */
    public synchronized static DNSDatabaseRoom getInstance(Context context) {
        if (instance == null) {
            RoomDatabase.Builder<DNSDatabaseRoom> builder = Room.databaseBuilder(context, DNSDatabaseRoom.class,
                    "dns_v4.db");
            // prepopulated from the bundled asset of the same name
            builder.createFromAsset("dns_v4.db");
            // The asset path must be set before build(), because build() reads the builder's
            // fields.
            instance = builder.build();
        }
        return instance;
    }

}
