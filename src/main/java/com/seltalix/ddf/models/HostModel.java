package com.seltalix.ddf.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class HostModel implements Parcelable {
    private hosts.HostType HostType;
    private String Mac;
    private String Ip;
    private String CustomName;
    private String HostName;
    private String Vendor;
    private boolean Known;
    private boolean WOL;
    private String Lastseen;

    public HostModel() {
    }

    public String getCustomName() {
        return CustomName;
    }

    public String getHostName() {
        return HostName;
    }

    public hosts.HostType getHostType() {
        return HostType;
    }

    public String getIp() {
        return Ip;
    }

    public String getLastseen() {
        return Lastseen;
    }

    public String getMac() {
        return Mac;
    }

    public String getVendor() {
        return Vendor;
    }

    public boolean isKnown() {
        return Known;
    }

    public boolean isWOL() {
        return WOL;
    }

    public void setCustomName(String customName) {
        this.CustomName = customName;
    }

    public void setHostName(String hostName) {
        this.HostName = hostName;
    }

    public void setHostType(hosts.HostType HostType) {
        this.HostType = HostType;
    }

    public void setIp(String ip) {
        this.Ip = ip;
    }

    public void setKnown(boolean known) {
        this.Known = known;
    }

    public void setLastseen(String lastseen) {
        this.Lastseen = lastseen;
    }

    public void setMac(String mac) {
        this.Mac = mac;
    }

    public void setVendor(String vendor) {
        this.Vendor = vendor;
    }

    public void setWOL(boolean WOL) {
        this.WOL = WOL;
    }

    public HostModel(Parcel in) {
        // The type travels as its enum ordinal, so reordering or inserting HostType constants
        // changes what old parcels decode to. An index past the end throws
        // ArrayIndexOutOfBoundsException.
        HostType = hosts.HostType.values()[in.readInt()];
        // Every read must follow the exact order of writeToParcel, because a parcel carries no
        // field names.
        Mac = in.readString();
        Ip = in.readString();
        CustomName = in.readString();
        HostName = in.readString();
        Vendor = in.readString();
        // Each boolean takes one byte, and any non-zero value reads as true.
        Known = in.readByte() != 0;
        WOL = in.readByte() != 0;
        Lastseen = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ordinal() dereferences HostType, so the type must be set before the model is parcelled.
        dest.writeInt(HostType.ordinal());
        dest.writeString(Mac);
        dest.writeString(Ip);
        dest.writeString(CustomName);
        dest.writeString(HostName);
        dest.writeString(Vendor);
        dest.writeByte((byte) (Known ? 1 : 0));
        dest.writeByte((byte) (WOL ? 1 : 0));
        dest.writeString(Lastseen);
    }

    public static final Creator<HostModel> CREATOR = new ModelCreator(27);

    // Two hosts count as the same when either the MAC or the IP matches.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HostModel that = (HostModel) o;
        return (getMac() != null && getMac().equals(that.getMac())) || Objects.equals(getIp(), that.getIp());
    }

    @Override
    public int hashCode() {
        // Equal hosts may share only the MAC or only the IP, so no field can feed the hash.
        return 0;
    }
}
