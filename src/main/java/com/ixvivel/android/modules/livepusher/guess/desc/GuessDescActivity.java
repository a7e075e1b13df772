/*
 * Hosts the quiz rules page: on creation it builds a rules URL from the H5 server base address and
 * places a browser fragment that loads it into the layout's browser container.
 */
package com.ixvivel.android.modules.livepusher.guess.desc;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.webview.BrowserFragment;

import app.util.CommonUtils;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class GuessDescActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the URL or committing the fragment is only printed, which
        // leaves the activity open with an empty container.
        try {
                String server_url = DispatcherUrls.getH5SvrUrl();
                // The placeholder is swapped by a plain text replace, so the base address is
                // inserted verbatim before /views/quiz_rule.html. An empty base address gives an
                // empty URL rather than a relative path.
                String url = CommonUtils.isNotEmpty((CharSequence) server_url) ? ("${server_url}/views/quiz_rule.html?__header=0".replace("${server_url}", server_url)) : "";
                BrowserFragment browserFragment = BrowserFragment.createWithUrl(url);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.rl_browser, browserFragment);
                transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_guess_desc_activity;
    }

    @Override
    public boolean isStatusBarVisible() {
        return true;
    }
}
