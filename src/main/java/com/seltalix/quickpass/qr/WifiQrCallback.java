/*
 * Turns the first scanned Wi-Fi QR code into a QuickPass network. It beeps, saves the network on
 * the database's executor and then closes the scanner on the UI thread.
 */
package com.seltalix.quickpass.qr;

import android.content.Context;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.seltalix.quickpass.application.NetworkModel;
import com.seltalix.quickpass.database.NetworksDatabase;

import helpers.NetworkHelper;
import networklist.QuickPassViewModel;

/**
 * The QR scanner's callback: a Wi-Fi code (WIFI:T:..;S:..;P:..;H:..;;) becomes a saved network,
 * then the scanner closes. Other codes are ignored.
 */
public class WifiQrCallback implements BarcodeCallback {
    public final WiFiQRScannerActivity activity;
    /**
     * Set after the first Wi-Fi code, so later results from the still-running scanner cannot save
     * the network twice.
     */
    private boolean saved;

    public WifiQrCallback(WiFiQRScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        ParsedResult parsed = ResultParser.parseResult(result.getResult());
        if (saved || !(parsed instanceof WifiParsedResult)) return;
        saved = true;
        WifiParsedResult wifi = (WifiParsedResult) parsed;
        // Id 0 and a null BSSID, since a QR code gives only the name, security, password and
        // hidden flag. The encryption string is mapped to the app's security code.
        NetworkModel network = new NetworkModel(0, null, wifi.getSsid(), NetworkHelper.securityOf(wifi.getNetworkEncryption()),
                wifi.getPassword(), wifi.isHidden(), false, false, false, 0);
        activity.qrHelper.playBeepSoundAndVibrate();
        Context context = activity.getApplicationContext();
        // Saving runs on the database's query executor, off the main thread.
        NetworksDatabase.getInstance(context).getQueryExecutor().execute(() -> {
            QuickPassViewModel.save(context, network);
            // finish must run on the UI thread, so it is posted there after the save completes.
            activity.runOnUiThread(activity::finish);
        });
    }
}
