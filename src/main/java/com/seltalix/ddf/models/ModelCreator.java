/*
 * Rebuilds parcelled host and network models, with type choosing the model class.
 */
package com.seltalix.ddf.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltalix.quickpass.application.NetworkModel;

/** Parcelable creator of the host and network models: 27 HostModel, 28 NetworkModel. */
public final class ModelCreator implements Parcelable.Creator {
    public final int type;

    public ModelCreator(int type) {
        this.type = type;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Any type other than 27 is read as a NetworkModel.
        return type == 27 ? new HostModel(parcel) : new NetworkModel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return type == 27 ? new HostModel[size] : new NetworkModel[size];
    }
}
