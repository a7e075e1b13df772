/*
 * Presenter that only holds the views of the host's size-window link screen. These are the waiting
 * layout, texture containers, link count text, window container, fixed-size layout and bottom
 * input, injected by ButterKnife through @BindView ids. It adds no behaviour and passes null to
 * the BasePresenter constructor.
 */
package com.ixvivel.android.modules.livepusher.size_window_link;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.view.FixSizeLayout;

public class HostSizeWindowLinkDelegate extends BasePresenter {
    @BindView(R.id.include_size_window_link_waiting_layout) View waitingLayout;
    @BindView(R.id.size_window_textures) ViewGroup sizeWindowTextures;
    @BindView(R.id.size_window_layout) ViewGroup sizeWindowLayout;
    @BindView(R.id.full_texture_container) ViewGroup hostTextureContainer;
    @BindView(R.id.size_window_host_texture_container) ViewGroup sizeWindowHostTextureContainer;
    @BindView(R.id.link_num_text) TextView linkNumText;
    @BindView(R.id.ll_size_window_container) LinearLayout mSizeWindowContainer;
    @BindView(R.id.fix_size_window) FixSizeLayout mFixSizeLayout;
    @BindView(R.id.live_bottom_input_layout) View inputLayout;

    /**
     * Protected, so instances come only from subclasses or from code in this package.
     */
    protected HostSizeWindowLinkDelegate() {
        super(null);
    }
}
