/*
 * Holds the views of the size-window link area, which are filled in by
 * RoomSizeWindowLinkDelegate_ViewBinding. It also holds a serializable StoreCMode entity and two
 * static link flags.
 */
package com.ixvivel.android.modules.liveroom.size_window_link;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

import java.io.Serializable;

public class RoomSizeWindowLinkDelegate extends LiveRoomDelegate {
    @BindView(R.id.ll_size_window_container)
    LinearLayout mSizeWindowContainer;
    @BindView(R.id.fix_size_window)
    FixSizeLayout mFixSizeLayout;
    @BindView(R.id.size_window_textures)
    ViewGroup sizeWindowTextures;
    @BindView(R.id.size_window_layout)
    ViewGroup sizeWindowLayout;
    @BindView(R.id.link_btn)
    MenuItemLayout linkBtn;
    @BindView(R.id.full_texture_container)
    ViewGroup hostTextureContainer;

    protected RoomSizeWindowLinkDelegate() {
        super(null);
    }

    /**
     * A plain serializable entity whose public fields are set by the code that creates or parses
     * it.
     */
    public static class StoreCMode implements BaseEntity, Serializable {
        public String cmode;
        public int pixel;
        public String name;
        public int mobile_net_support;
    }

    /**
     * These are static, so the flags are shared across the process and outlive any single
     * delegate.
     */
    public static boolean linkRequested;
    public static boolean guestLinked;

}
