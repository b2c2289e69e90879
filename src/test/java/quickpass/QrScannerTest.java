package quickpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.seltalix.quickpass.database.NetworkEntity;
import com.seltalix.quickpass.database.NetworksDatabase;
import com.seltalix.quickpass.qr.WiFiQRScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

import q4.SecurityType;

@RunWith(RobolectricTestRunner.class)
public class QrScannerTest {

    @Test
    public void wifiCodeIsSaved() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WiFiQRScannerActivity scanner = Robolectric.buildActivity(WiFiQRScannerActivity.class).setup().get();
        // The beep's sound file cannot be closed under Robolectric on JDK 17 (java.io not opened).
        scanner.qrHelper.setBeepEnabled(false);
        scanner.captureManager.barcodeResult(new BarcodeResult(new Result("WIFI:T:WPA;S:Cafe;P:latte42;;", null, null, BarcodeFormat.QR_CODE), null));
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(scanner.isFinishing());
        List<NetworkEntity> saved = Executors.newSingleThreadExecutor().submit(() -> NetworksDatabase.getInstance(app).getNetworkDao().getAll()).get();
        assertEquals("Cafe", saved.get(0).name);
        assertEquals(SecurityType.WPA.ordinal(), saved.get(0).type);
        assertEquals("latte42", saved.get(0).password);
    }

    @Test
    public void cameraDeniedClosesScanner() {
        WiFiQRScannerActivity scanner = Robolectric.buildActivity(WiFiQRScannerActivity.class).setup().get();
        assertEquals(200, shadowOf(scanner).getLastRequestedPermission().requestCode);
        scanner.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(scanner.isFinishing());
    }
}
