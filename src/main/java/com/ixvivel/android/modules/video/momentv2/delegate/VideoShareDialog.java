/*
 * Bottom sheet that lists share platforms in a grid. Each tap logs the share, starts an
 * installed-app check that calls back into the VideoShareDelegate reached through the listener,
 * and closes the sheet. The delegate must call setListener with a ShareItemHolder before
 * showShareItems, and the type numbers given to the list entries are what the click switch matches
 * on.
 */
package com.ixvivel.android.modules.video.momentv2.delegate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.helper.share.ShareTextManager;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.ixvivel.android.modules.video.momentv2.adapter.SharePlatformAdapter;
import com.ixvivel.android.modules.video.momentv2.entity.MomentItem;

import app.analytics.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class VideoShareDialog extends BaseBottomDialog {
    @BindView(R.id.rv_home_share_list)
    RecyclerView mSharePlatformList;
    /**
     * Created with the dialog so that showShareItems can fill it whether or not onCreate has
     * already attached it.
     */
    private SharePlatformAdapter platformAdapter = new SharePlatformAdapter();
    private ShareItemListener listener;
    /**
     * Set once in the constructor; decides whether the YouTube entry is added.
     */
    private boolean showYoutube;
    VideoShareDialog(Context context, boolean showYoutube) {
        super(context, R.style.NonoShadowNotFloatingDialog);
        this.showYoutube = showYoutube;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_video_share_dialog;
    }

    /**
     * Shows the sheet first, then replaces the adapter's data. Display order follows insertion
     * order rather than type number, so Messenger (5) sits after Line (7).
     */
    public void showShareItems() {
        show();
        List<MomentItem> items = new ArrayList<>();
        items.add(new MomentItem(1, getContext().getString(R.string.share_facebook), R.drawable.nn_share_icon_facebook));
        items.add(new MomentItem(2,getContext().getString(R.string.share_instagram), R.drawable.nn_share_icon_instagram));
        if (showYoutube) {
            items.add(new MomentItem(3, getContext().getString(R.string.share_youtube),R.drawable.nn_share_icon_youtube));
        }
        items.add(new MomentItem(6, getContext().getString(R.string.share_whatsapp), R.drawable.nn_video_share_icon_whatsapp));
        items.add(new MomentItem(7,getContext().getString(R.string.share_line), R.drawable.nn_share_icon_line));
        items.add(new MomentItem(5, getContext().getString(R.string.share_messenger), R.drawable.nn_video_share_icon_messenger));
        items.add(new MomentItem(8,getContext().getString(R.string.share_cpoy_link), R.drawable.nn_share_icon_copylink));
        platformAdapter.setNewData(items);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Four columns: with YouTube the seven entries fill rows of 4 and 3, without it six
        // entries fill rows of 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mSharePlatformList.setLayoutManager(layoutManager);
        mSharePlatformList.setAdapter(platformAdapter);
        // Every tap on an existing entry ends in dismiss(), even with no listener or an unmatched
        // type. The checks run asynchronously and report to the delegate, not to this dialog.
        platformAdapter.setOnItemClickListener((adapter, view, position) -> {
            MomentItem item = platformAdapter.getItem(position);
            // A null entry returns before dismiss(), so the sheet stays open.
            if (item == null)
                return;
            switch (item.type) {
                case 1:
                    if (listener != null) {
                        VideoShareDelegate.ShareItemHolder holder = (VideoShareDelegate.ShareItemHolder) listener;
                        if (holder.delegate.shortVideoItem != null) {
                            // Logging is gated on the delegate's current shareUrl but logs the
                            // holder's copy from when the sheet opened, tagged "game" for author
                            // type 1 and "show" otherwise.
                            if (!TextUtils.isEmpty(holder.delegate.shareUrl)) {
                                AppLogger.logShare(holder.delegate.getActivity(), "facebook", holder.delegate.shortVideoItem.getAuthor_type() == 1 ? "game" : "show", holder.shareUrl);
                            }
                            // Author type 1 posts the template link; other authors go through the
                            // overlay and ShareHelper path in onFacebookChecked.
                            if (holder.delegate.shortVideoItem.getAuthor_type() == 1) {
                                ScreenUtils.checkAppInstalled(holder.delegate.getActivity(), "com.facebook.katana", (ScreenUtils.IsInstalledCallback) isInstalled -> holder.delegate.onFacebookVideoChecked(isInstalled));
                            } else
                                ScreenUtils.checkAppInstalled(holder.delegate.getActivity(), "com.facebook.katana", (ScreenUtils.IsInstalledCallback) isInstalled -> holder.delegate.onFacebookChecked(isInstalled));
                        }
                    }
                    break;
                case 3:
                    if (listener != null) {
                        VideoShareDelegate.ShareItemHolder holder = (VideoShareDelegate.ShareItemHolder) listener;
                        if (holder.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(holder.delegate.shareUrl)) {
                                AppLogger.logShare(holder.delegate.getActivity(), "youtube", holder.delegate.shortVideoItem.getAuthor_type() == 1 ? "game" : "show", holder.shareUrl);
                            }
                            ScreenUtils.checkAppInstalled(holder.delegate.getActivity(), "com.google.android.youtube", (ScreenUtils.IsInstalledCallback) isInstalled -> holder.delegate.onYoutubeChecked(isInstalled));

                        }
                    }
                    break;
                case 4:
                    if (listener != null) {
                        VideoShareDelegate.ShareItemHolder holder = (VideoShareDelegate.ShareItemHolder) listener;
                        if (holder.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(holder.delegate.shareUrl)) {
                                AppLogger.logShare(holder.delegate.getActivity(), "twitter", holder.delegate.shortVideoItem.getAuthor_type() == 1 ? "game" : "show", holder.shareUrl);
                            }
                            // Author type 1 tweets the template text, and other authors the video
                            // page URL.
                            if (holder.delegate.shortVideoItem.getAuthor_type() == 1) {
                                ScreenUtils.checkAppInstalled(holder.delegate.getActivity(), "com.twitter.android", (ScreenUtils.IsInstalledCallback) isInstalled -> holder.delegate.onTwitterChecked(isInstalled));
                            } else {
                                ScreenUtils.checkAppInstalled(holder.delegate.getActivity(), "com.twitter.android", (ScreenUtils.IsInstalledCallback) isInstalled -> holder.delegate.onTwitterTextChecked(isInstalled));
                            }
                        }
                    }
                    break;
                case 2:
                    if (listener != null) {
                        VideoShareDelegate.ShareItemHolder holder = (VideoShareDelegate.ShareItemHolder) listener;
                        if (holder.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(holder.delegate.shareUrl)) {
                                AppLogger.logShare(holder.delegate.getActivity(), "instagram", holder.delegate.shortVideoItem.getAuthor_type() == 1 ? "game" : "show", holder.shareUrl);
                            }
                            // Author type 1 shares the cover image; other authors share the video
                            // through ShareHelper.
                            if (holder.delegate.shortVideoItem.getAuthor_type() == 1) {
                                ScreenUtils.checkAppInstalled(holder.delegate.getActivity(), "com.instagram.android", (ScreenUtils.IsInstalledCallback) isInstalled -> holder.delegate.onInstagramImageChecked(isInstalled));
                            } else {
                                ScreenUtils.checkAppInstalled(holder.delegate.getActivity(), "com.instagram.android", (ScreenUtils.IsInstalledCallback) isInstalled -> holder.delegate.onInstagramChecked(isInstalled));
                            }
                        }
                    }
                    break;
                case 6:
                    if (listener != null) {
                        VideoShareDelegate.ShareItemHolder holder = (VideoShareDelegate.ShareItemHolder) listener;
                        if (holder.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(holder.delegate.shareUrl)) {
                                AppLogger.logShare(holder.delegate.getActivity(), "whatsapp", holder.delegate.shortVideoItem.getAuthor_type() == 1 ? "game" : "show", holder.shareUrl);
                            }
                            ScreenUtils.checkAppInstalled(holder.delegate.getActivity(), "com.whatsapp", (ScreenUtils.IsInstalledCallback) isInstalled -> holder.delegate.onWhatsAppChecked(isInstalled));
                        }
                    }
                    break;
                case 7:
                    if (listener != null) {
                        VideoShareDelegate.ShareItemHolder holder = (VideoShareDelegate.ShareItemHolder) listener;
                        if (holder.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(holder.delegate.shareUrl)) {
                                AppLogger.logShare(holder.delegate.getActivity(), "line", holder.delegate.shortVideoItem.getAuthor_type() == 1 ? "game" : "show", holder.shareUrl);
                            }
                            ScreenUtils.checkAppInstalled(holder.delegate.getActivity(), "jp.naver.line.android", (ScreenUtils.IsInstalledCallback) isInstalled -> holder.delegate.onLineChecked(isInstalled));
                        }
                    }
                    break;
                case 5:
                    if (listener != null) {
                        VideoShareDelegate.ShareItemHolder holder = (VideoShareDelegate.ShareItemHolder) listener;
                        if (holder.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(holder.delegate.shareUrl)) {
                                AppLogger.logShare(holder.delegate.getActivity(), "messenger", holder.delegate.shortVideoItem.getAuthor_type() == 1 ? "game" : "show", holder.shareUrl);
                            }
                            ScreenUtils.checkAppInstalled(holder.delegate.getActivity(), "com.facebook.orca", (ScreenUtils.IsInstalledCallback) isInstalled -> holder.delegate.onMessengerChecked(isInstalled));
                        }
                    }
                    break;

                case 8:
                    if (listener != null) {
                        VideoShareDelegate.ShareItemHolder holder = (VideoShareDelegate.ShareItemHolder) listener;
                        if (holder.delegate.shortVideoItem != null) {
                            if (!TextUtils.isEmpty(holder.delegate.shareUrl)) {
                                AppLogger.logShare(holder.delegate.getActivity(), "copylink", holder.delegate.shortVideoItem.getAuthor_type() == 1 ? "game" : "show", holder.shareUrl);
                            }
                            // Mirrors VideoShareDelegate.copyShareLink: template text for author
                            // type 1, page URL otherwise, then a clipboard copy and a toast.
                            ShortVideoItem item1 = holder.delegate.shortVideoItem;
                            if (item1 != null && item1.getV_id() != null) {
                                String shareUrl;

                                if (item1.getAuthor_type() == 1) {
                                    shareUrl = ShareTextManager.getInstance().getShareText().replace("${v_id}", item1.getV_id());
                                } else {
                                    shareUrl = VideoShareDelegate.getShareUrl(holder.delegate, item1);
                                }
                                CommonHelper.copyToClipboard(holder.delegate.getActivity(), shareUrl);
                                ToastUtils.showToast(holder.delegate.getActivity(), R.string.share_content_copied, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
            }
            dismiss();
        });
    }
    /**
     * Must be called before any tap; until then each tap only closes the sheet.
     */
    void setListener(ShareItemListener listener) {
        this.listener = listener;
    }
    /**
     * Declares no methods; the click handler only casts it to VideoShareDelegate.ShareItemHolder.
     */
    public interface ShareItemListener {

    }
}
