// Stand-in for the ZXing scanner module's CaptureActivity: no camera here, the scanned text comes from the intent or scannedText.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String RESULT = "qr_scan_result";
    /** The text the camera sees at the next scan; a test sets it. */
    public static String scannedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(RESULT);
        if (text == null) text = scannedText;
        scannedText = null;
        // Nothing seen: the screen stays open until back cancels it, as with the camera.
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT, text));
            finish();
        }
    }
}
