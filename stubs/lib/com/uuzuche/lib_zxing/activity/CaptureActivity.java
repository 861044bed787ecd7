package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for lib_zxing's QR-code {@code CaptureActivity} (the library is not served here):
 * scanning needs a camera this device lacks, so it finishes at once with a result whose bundle
 * says that nothing was scanned ({@code result_type} 2, an empty {@code result_string}; 1 would
 * mean a code was read).
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 2);
        bundle.putString("result_string", "");
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
