/*
 * A plain data row that describes one saved Wi-Fi network.
 */
package com.seltalix.quickpass.database;

/**
 * A saved Wi-Fi network. type is the security type's code; id 0 on insert lets the database
 * choose it.
 */
public class NetworkEntity {
    public int id;
    public String bssid;
    public String name;
    public int type;
    public String password;
    public boolean hidden;
}
