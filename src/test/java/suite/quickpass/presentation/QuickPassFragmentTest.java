/*
 * Robolectric tests for the screen of Wi-Fi networks. Its rows merge networks saved in
 * NetworksDatabase with WifiManager scan results and show the security, whether a network is saved
 * and its signal when it is in range. The tests drive the add dialog, the row actions (delete,
 * details, connect, copy), the QR scanner activity and the location permission flow. setUp grants
 * fine location and empties the scan results, so no network is in range unless a test adds one.
 * tearDown closes and nulls the database singleton so saved networks don't leak between tests.
 * Each test must assign main from Home.launch before calling any helper, since all of them read
 * views through it.
 */
package suite.quickpass.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.seltalix.quickpass.database.NetworksDatabase;
import com.seltalix.quickpass.qr.WiFiQRScannerActivity;
import com.seltalix.wifiheart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import networklist.ActionBottomDialog;
import suite.core.presentation.activities.MainActivity;
import testing.Home;

@RunWith(RobolectricTestRunner.class)
public class QuickPassFragmentTest {
    /**
     * The application context, used for the permission shadows, the WifiManager shadow and the
     * clipboard.
     */
    private Application app;
    /**
     * Null until a test launches the activity; every helper looks up its views through it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // An empty list is set so that a network shows as in range only after a test calls
        // scanResult.
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.emptyList());
    }

    @After
    public void tearDown() {
        // The singleton may never have been created in a test that stored nothing, hence the null
        // check.
        if (NetworksDatabase.instance != null) NetworksDatabase.instance.close();
        NetworksDatabase.instance = null;
    }

    /** The rows' texts, "name: info" one a line. */
    private String rows() {
        // A helper with the same body reads the list each time it is called, so it can be used
        // inside wait conditions.
        RecyclerView list = main.findViewById(R.id.networks_list);
        StringBuilder text = new StringBuilder();
        // The null check yields an empty string while the list is not in the layout, for example
        // while the empty view shows.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            text.append(((TextView) row.findViewById(R.id.network_name)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.network_info)).getText()).append('\n');
        }
        return text.toString();
    }

    private void openQuickPass() {
        main.findViewById(R.id.quickpass_btn).performClick();
        Home.idle();
    }

    /**
     * True only when the empty layout exists and is visible; tests wait on it before they click
     * the empty-state buttons.
     */
    private boolean emptyShown() {
        View empty = main.findViewById(R.id.empty_layout);
        return empty != null && empty.getVisibility() == View.VISIBLE;
    }

    /**
     * button picks the empty-state add button or the one shown beside a list; security is a
     * spinner index, and index 2 is the one these tests expect to show as WPA/WPA2.
     */
    private void addNetwork(int button, String name, int security, String password) throws InterruptedException {
        main.findViewById(button).performClick();
        Home.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.network_name_input)).setText(name);
        ((Spinner) dialog.findViewById(R.id.network_security_input)).setSelection(security);
        ((EditText) dialog.findViewById(R.id.network_password_input)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Matching the name followed by a colon ties the wait to the name column, since rows()
        // writes "name: info".
        Home.await(() -> rows().contains(name + ":"));
    }

    @Test
    public void addedNetworkIsListedAndKeptAfterReopening() throws Exception {
        main = Home.launch();
        openQuickPass();
        Home.await(this::emptyShown);
        addNetwork(R.id.add_btn_empty, "Home", 2, "secret123");
        // A saved network with nothing in range shows only its security and "Saved".
        assertEquals("Home: WPA/WPA2 · Saved\n", rows());

        // Navigating up and opening the screen again builds a new fragment, so the row must be
        // read back from the database.
        main.navController.navigateUp();
        Home.idle();
        openQuickPass();
        Home.await(() -> rows().contains("Home:"));
        assertEquals("Home: WPA/WPA2 · Saved\n", rows());
    }

    /**
     * Replaces the scan results with one access point. The row formats capabilities and level, so
     * -50 shows as "In range, -50 dBm".
     */
    private void scanResult(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:01";
        result.capabilities = capabilities;
        result.level = level;
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(result));
    }

    /**
     * Clicks each visible row whose name matches exactly, then idles so the dialog or sheet it
     * opens is shown.
     */
    private void clickRow(String name) {
        RecyclerView list = main.findViewById(R.id.networks_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.network_name)).getText().toString().equals(name)) row.performClick();
        }
        Home.idle();
    }

    @Test
    public void savedNetworkInRangeShowsItsLevelAndIsDeletedAfterConfirming() throws Exception {
        // The scan result is set before launch so that the first load of the list already sees it.
        scanResult("Home", "[WPA2-PSK-CCMP][ESS]", -50);
        main = Home.launch();
        openQuickPass();
        Home.await(() -> rows().contains("Home:"));
        // In range but not saved: the row shows the signal and no "Saved".
        assertEquals("Home: WPA/WPA2 · In range, -50 dBm\n", rows());
        // With rows shown, the add button is add_btn, not the empty-state one; saving the same
        // SSID merges into the scanned row rather than adding a second row.
        addNetwork(R.id.add_btn, "Home", 2, "secret123");
        Home.await(() -> rows().contains("Saved"));
        assertEquals("Home: WPA/WPA2 · Saved · In range, -50 dBm\n", rows());

        // Clicking a saved row opens the ActionBottomDialog; delete then asks for confirmation in
        // an AlertDialog.
        clickRow("Home");
        ActionBottomDialog actions = (ActionBottomDialog) main.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        actions.requireDialog().findViewById(R.id.action_delete).performClick();
        Home.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.await(() -> !rows().contains("Saved"));
        // After the delete the network stays listed because it is still in range; only "Saved" is
        // gone.
        assertEquals("Home: WPA/WPA2 · In range, -50 dBm\n", rows());
    }

    @Test
    public void unsavedSecuredNetworkAsksItsPasswordFirst() throws Exception {
        scanResult("Office", "[WPA2-PSK-CCMP][ESS]", -60);
        main = Home.launch();
        openQuickPass();
        Home.await(() -> rows().contains("Office:"));
        // An unsaved secured network first shows the pwd_not_saved_to_db prompt; accepting it
        // opens the password dialog with the name field disabled, since the SSID comes from the
        // scan.
        clickRow("Office");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.pwd_not_saved_to_db), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle();
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(password.findViewById(R.id.network_name_input).isEnabled());
        ((EditText) password.findViewById(R.id.network_password_input)).setText("pw123456");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving the password turns the scanned row into a saved one, with "Saved" shown before
        // the signal.
        Home.await(() -> rows().contains("Saved"));
        assertEquals("Office: WPA/WPA2 · Saved · In range, -60 dBm\n", rows());
    }

    @Test
    public void scannedWifiCodeIsSavedAndListed() throws Exception {
        main = Home.launch();
        openQuickPass();
        Home.await(this::emptyShown);
        // The scan button starts the QR scanner by intent; the test builds that activity from the
        // captured intent after granting the camera permission.
        main.findViewById(R.id.scan_btn_empty).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WiFiQRScannerActivity scanner = Robolectric.buildActivity(WiFiQRScannerActivity.class, scan).setup().get();
        // The beep's sound file cannot be closed under Robolectric on JDK 17 (java.io is not opened).
        scanner.qrHelper.setBeepEnabled(false);
        // A code that is not a Wi-Fi code (MECARD) is ignored and the scanner keeps running.
        scanner.barcodeCallback.barcodeResult(new BarcodeResult(new Result("MECARD:N:Someone;;", null, null, BarcodeFormat.QR_CODE), null));
        assertFalse(scanner.isFinishing());
        // A WIFI: code with type WPA, SSID Cafe and password latte42 is saved, and the scanner
        // then finishes.
        scanner.barcodeCallback.barcodeResult(new BarcodeResult(new Result("WIFI:T:WPA;S:Cafe;P:latte42;;", null, null, BarcodeFormat.QR_CODE), null));
        Home.await(scanner::isFinishing);
        Home.await(() -> rows().contains("Cafe:"));
        assertEquals("Cafe: WPA/WPA2 · Saved\n", rows());
        clickRow("Cafe");
        ActionBottomDialog actions = (ActionBottomDialog) main.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        // The details dialog shows the stored password in the password field.
        actions.requireDialog().findViewById(R.id.action_details).performClick();
        Home.idle();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("latte42", ((EditText) details.findViewById(R.id.network_password_input)).getText().toString());
        details.dismiss();

        clickRow("Cafe");
        // The bottom sheet is looked up again after each row click, since each click shows it
        // anew.
        actions = (ActionBottomDialog) main.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        actions.requireDialog().findViewById(R.id.action_connect).performClick();
        Intent connect = shadowOf(main).getNextStartedActivity();
        // Connect starts an activity whose intent holds a list of WifiNetworkSuggestion under
        // Settings.EXTRA_WIFI_NETWORK_LIST; the first one must carry the saved SSID and
        // passphrase.
        WifiNetworkSuggestion suggestion = (WifiNetworkSuggestion) connect.getParcelableArrayListExtra(Settings.EXTRA_WIFI_NETWORK_LIST).get(0);
        assertEquals("Cafe", suggestion.getSsid());
        assertEquals("latte42", suggestion.getPassphrase());
        clickRow("Cafe");
        actions = (ActionBottomDialog) main.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        actions.requireDialog().findViewById(R.id.action_copy).performClick();
        // Copy puts the password on the clipboard as the first item of the primary clip.
        assertEquals("latte42", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deniedCameraClosesTheScanner() {
        // Built without camera permission, the scanner requests it with request code 200; a denial
        // for that code finishes it.
        WiFiQRScannerActivity scanner = Robolectric.buildActivity(WiFiQRScannerActivity.class).setup().get();
        assertEquals(200, shadowOf(scanner).getLastRequestedPermission().requestCode);
        scanner.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scanResultsWaitForTheLocationPermission() throws Exception {
        // With location denied, the scanned network is not listed: the empty view shows and the
        // activity requests fine location.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        scanResult("Office", "[WPA2-PSK-CCMP][ESS]", -60);
        main = Home.launch();
        openQuickPass();
        Home.await(this::emptyShown);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is delivered with the request's own code and permissions, after which the scan
        // results load into the list.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Home.await(() -> rows().contains("Office:"));
        assertEquals("Office: WPA/WPA2 · In range, -60 dBm\n", rows());
    }
}
