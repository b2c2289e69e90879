package com.seltalix.ddf.database;

import android.content.Context;

import dao.VendorDao;

import androidx.room.RoomDatabase;

import androidx.room.Room;

public abstract class VendorsDatabaseRoom extends RoomDatabase {

    public static volatile VendorsDatabaseRoom instance;

    public abstract VendorDao getVendorDao();

    /**
     * Synchronized, so the asset copy and the build happen once, and every caller shares that
     * instance.
     */
    public synchronized static VendorsDatabaseRoom getInstance(Context context) {
        if (instance == null) {
            RoomDatabase.Builder<VendorsDatabaseRoom> builder = Room.databaseBuilder(context, VendorsDatabaseRoom.class,
                    "ve1.db");
            // prepopulated from the bundled asset of the same name
            builder.createFromAsset("ve1.db");
            // The asset path must be set before build(), because build() reads the builder's
            // fields.
            instance = builder.build();
        }
        return instance;
    }
}
