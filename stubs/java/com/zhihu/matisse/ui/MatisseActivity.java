// Stand-in for Matisse (com.zhihu.matisse), a photo-picker screen no registry serves:
// the picker screen. There is no photo library here to pick from, so it ends at once as
// cancelled; a selection put into its intent (by a test) is returned instead.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zhihu.matisse.Matisse;

import java.util.ArrayList;

public class MatisseActivity extends Activity {
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> given = getIntent().getStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH);
        if (given == null || given.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
            ArrayList<String> picked = new ArrayList<>(given.subList(0, Math.min(max, given.size())));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, picked));
        }
        finish();
    }
}
