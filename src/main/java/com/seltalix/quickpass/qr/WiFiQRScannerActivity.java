package com.seltalix.quickpass.qr;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import b3.l_2;

import com.seltalix.wifiheart.R;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import f0.e_2;

import g.o_2;

import g0.h_2;

import java.util.Arrays;
import java.util.List;

import lb.a_2;

import qb.d_2;

import y5.m_2;

public class WiFiQRScannerActivity extends o_2 {

    public final l_2 captureManager = new l_2((Object) this);
    public DecoratedBarcodeView decoratedBarcodeView;
    public d_2 qrHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without camera permission the layout and scanner are not set up yet, so
        // decoratedBarcodeView and qrHelper stay null until the grant arrives.
        boolean hasPermission = h_2.a(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            startScanner();
        } else {
            // Request code 200 must match the check in onRequestPermissionsResult, or the grant is
            // never acted on.
            e_2.c(this, new String[]{Manifest.permission.CAMERA}, 200);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // This is null while permission is pending, so the lifecycle hooks skip the scanner.
        if (decoratedBarcodeView != null) {
            decoratedBarcodeView.x.d();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (decoratedBarcodeView != null) {
            decoratedBarcodeView.x.c();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial
            // and closes the screen.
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
        // The barcode view sees the key first; only unhandled keys fall through to the default
        // handling.
        return decoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * This needs startScanner to have run; before that the view field is null.
     */
    public void pause(View view) {
        decoratedBarcodeView.x.c();
    }

    public void resume(View view) {
        decoratedBarcodeView.x.d();
    }

    public void triggerScan(View view) {
        DecoratedBarcodeView barcodeViewContainer = decoratedBarcodeView;
        BarcodeView barcodeView = barcodeViewContainer.x;
        b3.e_2 callback = new b3.e_2(barcodeViewContainer, captureManager, 21);
        // set the scanner's mode and callback, then start decoding
        barcodeView.s0 = 2;
        barcodeView.t0 = callback;
        barcodeView.h();
    }

    public final void startScanner() {
        setContentView(R.layout.activity_connect);

        decoratedBarcodeView = findViewById(R.id.qrdecoderview);

        // Only QR_CODE and CODE_39 are decoded; other barcode types are ignored.
        List decoderAcceptedFormats = Arrays.asList(a_2.QR_CODE, a_2.CODE_39);
        decoratedBarcodeView.getBarcodeView().setDecoderFactory(new m_2(decoderAcceptedFormats));
        decoratedBarcodeView.setStatusText(null);
        decoratedBarcodeView.a(getIntent());

        DecoratedBarcodeView barcodeViewContainer = decoratedBarcodeView;
        BarcodeView barcodeView = barcodeViewContainer.x;
        b3.e_2 callback = new b3.e_2(barcodeViewContainer, captureManager, 21);
        // set the scanner's mode and callback, then start decoding
        barcodeView.s0 = 3;
        barcodeView.t0 = callback;
        barcodeView.h();

        qrHelper = new d_2(this);
    }
}
