package com.seltalix.quickpass.application;

import android.os.Parcel;
import android.os.Parcelable;
import com.seltalix.ddf.models.ModelCreator;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Objects;

import q4.SecurityType;

@Keep
public class NetworkModel implements Parcelable {


    public static final Creator<NetworkModel> CREATOR = new ModelCreator(28);
    private int id;
    private String bssid;
    private String name;

    /**
     * Default for the no-arg constructor; the full constructor may replace it with null.
     */
    private SecurityType securityType = SecurityType.UNAVAILABLE;
    private String password;
    private boolean hidden;
    private boolean isSavedToDB;
    private boolean isConnected;
    private boolean inRange;
    private int level;


    public NetworkModel() {
    }
    public NetworkModel(int id, String bssid, String name, SecurityType securityType, String password, boolean hidden, boolean isSavedToDB, boolean isConnected, boolean inRange, int level) {
        this.id = id;
        this.bssid = bssid;
        this.name = name;
        this.securityType = securityType;
        this.password = password;
        this.hidden = hidden;
        this.isSavedToDB = isSavedToDB;
        this.isConnected = isConnected;
        this.inRange = inRange;
        this.level = level;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change must be made in
     * both.
     */
    public NetworkModel(Parcel in) {
        id = in.readInt();
        bssid = in.readString();
        name = in.readString();
        password = in.readString();
        // Booleans travel as one byte each, and any non-zero byte reads as true.
        hidden = in.readByte() != 0;
        isSavedToDB = in.readByte() != 0;
        isConnected = in.readByte() != 0;
        inRange = in.readByte() != 0;
        level = in.readInt();
        // securityType comes last, as a Serializable.
        securityType = (SecurityType) in.readSerializable();

    }

    /**
     * Copies id, password, saved flag, security type and hidden flag from network. It keeps this
     * object's bssid, name, connection, range and level, and returns this. A null network throws.
     */
    public NetworkModel combine(NetworkModel network)
    {
        setId(network.getId());
        setPassword(network.getPassword());
        setSavedToDB(network.isSavedToDB());
        setSecurityType(network.getSecurityType());
        setHidden(network.isHidden());

        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NetworkModel that = (NetworkModel) o;
        // Equality depends on name alone.
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(bssid);
        parcel.writeString(name);
        parcel.writeString(password);
        parcel.writeByte((byte) (hidden ? 1 : 0));
        parcel.writeByte((byte) (isSavedToDB ? 1 : 0));
        parcel.writeByte((byte) (isConnected ? 1 : 0));
        parcel.writeByte((byte) (inRange ? 1 : 0));
        parcel.writeInt(level);

        parcel.writeSerializable(securityType);
    }


    // getters and setters

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getBssid() {
        return this.bssid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return this.hidden;
    }


    public void setSavedToDB(boolean isSavedToDB) {
        this.isSavedToDB = isSavedToDB;
    }

    public boolean isSavedToDB() {
        return this.isSavedToDB;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    public void setInRange(boolean inRange) {
        this.inRange = inRange;
    }

    public boolean isInRange() {
        return this.inRange;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public void setSecurityType(SecurityType securityType) {
        this.securityType = securityType;
    }

    public SecurityType getSecurityType() {
        return this.securityType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }


}
