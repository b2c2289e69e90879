/*
 * Holds one network measurement (two signal readings, a band string and an average ping time) as a
 * mutable bean that can travel as a Parcelable. It is built either empty and filled by setters, or
 * rebuilt from a Parcel. The Parcel constructor and writeToParcel share one field order, int, int,
 * string, float, which is not the declaration order.
 */
package suite.fixer.presentation;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import z5.CreatorFactory;

@Keep
public class AnalyzingModel implements Parcelable {
    private int signal;
    private int signal_dBm;
    private float averagePingTime;
    private String band;


    public AnalyzingModel() {

    }

    /**
     * Parcel values carry no names, so these reads must mirror writeToParcel exactly; swapping
     * band and averagePingTime here would read the wrong bytes for both.
     */
    public AnalyzingModel(Parcel in) {
        signal = in.readInt();
        signal_dBm = in.readInt();
        band = in.readString();
        averagePingTime = in.readFloat();
    }

    public float getAveragePingTime() {
        return averagePingTime;
    }

    public String getBand() {
        return band;
    }

    public int getSignal() {
        return signal;
    }

    public int getSignal_dBm() {
        return signal_dBm;
    }

    public void setAveragePingTime(float averagePingTime) {
        this.averagePingTime = averagePingTime;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public void setSignal_dBm(int signal_dBm) {
        this.signal_dBm = signal_dBm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(signal);
        parcel.writeInt(signal_dBm);
        parcel.writeString(band);
        parcel.writeFloat(averagePingTime);



    }

    // the shared creator factory picks the model type by this index
    public static final Creator<AnalyzingModel> CREATOR = new CreatorFactory(27);
}
