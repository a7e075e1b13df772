// Stand-in for ZXing's Barcode Scanner screen (com.google.zxing.client.android.CaptureActivity);
// the app's module holding it is not on Maven Central (zxing core, which is, decodes but has no
// camera screen). Scanning needs a camera, which is not here: the screen ends at once as
// cancelled.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
