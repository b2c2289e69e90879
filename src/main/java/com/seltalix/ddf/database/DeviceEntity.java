package com.seltalix.ddf.database;

import java.io.Serializable;

/**
 * Serializable, so a whole device record can go through Java serialization with all its public
 * fields.
 */
public class DeviceEntity implements Serializable {
    public String address;
    public String vendor;
    public String nickname;
    public boolean trusted;
    public boolean online;
    public boolean enabled;
    public int type;

}
