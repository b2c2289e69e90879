/*
 * Checks that the app's models write to a Parcel and read back through their CREATORs, including a
 * ResultsModel that carries a nested AnalyzingModel. It also checks which fields decide equality,
 * using HashSet sizes.
 */
package models;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.seltalix.ddf.models.HostModel;
import com.seltalix.quickpass.application.NetworkModel;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hosts.HostType;
import q4.SecurityType;
import suite.fixer.presentation.AnalyzingModel;
import suite.fixer.presentation.ResultsModel;

@RunWith(RobolectricTestRunner.class)
public class ModelsParcelTest {

    /**
     * Writes the model, rewinds to position 0 so the creator reads from the start rather than from
     * the end of what was written, then recycles the parcel.
     */
    private static <T extends Parcelable> T roundTrip(T model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void modelsParcelThroughTheirCreators() {
        HostModel host = new HostModel();
        host.setIp("127.0.0.2");
        host.setHostType(HostType.AP);
        HostModel hostCopy = roundTrip(host, HostModel.CREATOR);
        assertEquals("127.0.0.2", hostCopy.getIp());
        assertEquals(HostType.AP, hostCopy.getHostType());
        // newArray must return an array of the requested length, here 2.
        assertEquals(2, HostModel.CREATOR.newArray(2).length);

        NetworkModel network = new NetworkModel(3, "00:11:22:33:44:55", "Home", SecurityType.WPA,
                "secret123", false, true, false, true, -50);
        NetworkModel networkCopy = roundTrip(network, NetworkModel.CREATOR);
        assertEquals("Home", networkCopy.getName());
        assertEquals(SecurityType.WPA, networkCopy.getSecurityType());
        assertEquals("secret123", networkCopy.getPassword());

        AnalyzingModel analyzing = new AnalyzingModel();
        analyzing.setSignal(80);
        analyzing.setBand("5 GHz");
        ResultsModel results = new ResultsModel();
        results.setSecurity("WPA2");
        results.setAnalyzingModel(analyzing);
        // The nested AnalyzingModel has to survive inside ResultsModel: its signal 80 and band "5
        // GHz" are read back from the copy.
        ResultsModel resultsCopy = roundTrip(results, ResultsModel.CREATOR);
        assertEquals("WPA2", resultsCopy.getSecurity());
        assertEquals(80, resultsCopy.getAnalyzingModel().getSignal());
        assertEquals("5 GHz", resultsCopy.getAnalyzingModel().getBand());
        assertEquals(1, ResultsModel.CREATOR.newArray(1).length);
    }

    @Test
    public void equalModelsKeepOneHashSetEntry() {
        HostModel host = new HostModel();
        host.setMac("02:00:00:00:00:01");
        HostModel moved = new HostModel();
        moved.setMac("02:00:00:00:00:01");
        moved.setIp("127.0.0.3");
        // Both hosts share a MAC but differ in IP, yet the set keeps one entry, so IP does not
        // take part in HostModel equality.
        assertEquals(1, new HashSet<>(Arrays.asList(host, moved)).size());
        NetworkModel ap1 = new NetworkModel(0, "02:00:00:00:00:01", "Home", SecurityType.WPA, null, false, false, false, true, -50);
        NetworkModel ap2 = new NetworkModel(0, "02:00:00:00:00:02", "Home", SecurityType.WPA, null, false, false, false, true, -60);
        // The two networks differ in BSSID and in the last argument but share name and security
        // type; the set keeps one, so those two fields do not decide equality.
        assertEquals(1, new HashSet<>(Arrays.asList(ap1, ap2)).size());
    }
}
