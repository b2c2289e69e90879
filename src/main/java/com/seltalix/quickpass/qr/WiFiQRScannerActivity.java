/*
 * Screen that decodes QR and Code 39 barcodes from the camera and hands each result to a
 * WifiQrCallback. onCreate starts the scanner at once if camera permission is held. Otherwise it
 * asks for permission, and the screen starts the scanner or closes when the answer arrives with
 * request code 200. startScanner inflates the layout, configures the decoder view and starts
 * continuous decoding. The lifecycle and key handlers forward to that view only once it exists,
 * while the pause, resume and triggerScan view handlers expect startScanner to have run.
 */
package com.seltalix.quickpass.qr;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.seltalix.wifiheart.R;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import androidx.core.app.ActivityCompat;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

import com.google.zxing.BarcodeFormat;

import com.google.zxing.client.android.BeepManager;

import com.journeyapps.barcodescanner.DefaultDecoderFactory;

public class WiFiQRScannerActivity extends AppCompatActivity {

    /**
     * Created with the activity and reused for both continuous and single decodes.
     */
    public final WifiQrCallback barcodeCallback = new WifiQrCallback(this);
    public DecoratedBarcodeView decoratedBarcodeView;
    public BeepManager qrHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            startScanner();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 200);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (decoratedBarcodeView != null) {
            decoratedBarcodeView.resume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (decoratedBarcodeView != null) {
            decoratedBarcodeView.pause();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request sent from onCreate is handled; an empty or denied result closes
        // the screen, since nothing can be scanned without the camera.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanner();
            } else {
                finish();
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (decoratedBarcodeView == null) return super.onKeyDown(keyCode, event);
        // Keys the scanner view consumes stop here; all others fall through to the default
        // handling.
        return decoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    public void pause(View view) {
        decoratedBarcodeView.pause();
    }

    public void resume(View view) {
        decoratedBarcodeView.resume();
    }

    public void triggerScan(View view) {
        // set the scanner's mode and callback, then start decoding
        decoratedBarcodeView.decodeSingle(barcodeCallback);
    }

    public final void startScanner() {
        setContentView(R.layout.activity_connect);

        decoratedBarcodeView = findViewById(R.id.qrdecoderview);

        // Restricts decoding to these two formats, so other barcode types are ignored.
        List decoderAcceptedFormats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        decoratedBarcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(decoderAcceptedFormats));
        decoratedBarcodeView.setStatusText(null);
        decoratedBarcodeView.initializeFromIntent(getIntent());

        // set the scanner's mode and callback, then start decoding
        decoratedBarcodeView.decodeContinuous(barcodeCallback);

        qrHelper = new BeepManager(this);
    }
}
