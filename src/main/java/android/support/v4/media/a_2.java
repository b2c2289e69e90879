package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltalix.ddf.models.HostModel;
import com.seltalix.quickpass.application.NetworkModel;

/** Parcelable creator of the host and network models: 27 HostModel, 28 NetworkModel. */
public final class a_2 implements Parcelable.Creator {
    public final int type;

    public a_2(int type) {
        this.type = type;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return type == 27 ? new HostModel(parcel) : new NetworkModel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return type == 27 ? new HostModel[size] : new NetworkModel[size];
    }
}
