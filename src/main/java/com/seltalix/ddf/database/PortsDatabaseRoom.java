package com.seltalix.ddf.database;

import dao.WorkerCallback;

import room.RoomDatabase;

public abstract class PortsDatabaseRoom extends RoomDatabase {

    public static volatile PortsDatabaseRoom instance;

    /**
     * The implementation builds this DAO lazily, once per database object.
     */
    public abstract WorkerCallback getPortDao();
}
