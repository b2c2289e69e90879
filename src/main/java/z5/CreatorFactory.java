/*
 * Creates parcelled fixer models and their arrays, choosing the class by type.
 */
package z5;

import android.os.Parcel;
import android.os.Parcelable;

import suite.fixer.presentation.AnalyzingModel;
import suite.fixer.presentation.ResultsModel;

/** Parcelable creator of the fixer's models: 27 AnalyzingModel, 28 ResultsModel. */
public final class CreatorFactory implements Parcelable.Creator {
    public final int type;

    public CreatorFactory(int type) {
        this.type = type;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Only 27 selects AnalyzingModel; every other value, not just 28, gives ResultsModel.
        return type == 27 ? new AnalyzingModel(parcel) : new ResultsModel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return type == 27 ? new AnalyzingModel[size] : new ResultsModel[size];
    }
}
