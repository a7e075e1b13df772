/*
 * Bottom dialog for picking a live effect. buildPages puts an id-0 placeholder first, then each
 * input effect that passes MagicHeartHelper.hasMatchingGesture, and splits them into pages of
 * four. setupViewPager shows these pages as grid RecyclerViews, with one MagicAdapter per page. A
 * tap either selects a ready effect or downloads it first, one download at a time, and
 * notifySelectionChanged hands the selection to the owning MagicHeartDelegate. State kept across
 * showings lives in preferences: SP_LAST_MAGIC_ID, SP_LAST_USER_ID, HAS_USED_MAGIC_AFTER_TRY and
 * SP_DOWNLOAD_FAILED_MAGIC_ID.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.base.views.CustomViewPager;
import com.pribevel.common.manager.downloader.DownloadListener;
import com.pribevel.common.manager.downloader.Downloadable;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.network.protocol.HttpRequestBase;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.view.indicator.CirclePageIndicator;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.live.MagicEntity;
import com.ixvivel.android.protocols.live.MagicProtocal;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewPagerAdapter;
import app.session.UserSession;
import app.download.DownloadManager;
import app.log.Logger;
import app.prefs.PrefsProvider;

public class MagicSelectDialog extends BaseBottomDialog {

    /**
     * Pages of at most four entries, rebuilt by buildPages; item click listeners index into it by
     * page number.
     */
    private List<List<MagicEntity>> pages = new ArrayList<>();
    private List<MagicAdapter> adapters = new ArrayList<>();
    private MagicEntity selectedMagic = null;
    private boolean hasNewUser = false;
    private int lastMagicId = 0;
    private List<MagicEntity> allMagics = new ArrayList<>();
    private boolean defaultSelected = false;
    private boolean downloading = false;

    private SparseIntArray sparseCache = new SparseIntArray();

    private OnMagicSelectListener listener;

    @BindView(R.id.viewpager_magic)
    CustomViewPager viewpager_magic;
    @BindView(R.id.viewpager_indicator)
    CirclePageIndicator viewpager_indicator;
    private Context context;
    private List<MagicEntity> inputMagics;
    /**
     * The id-0 entry at the head of every page set; selecting it clears the saved effect instead
     * of storing one.
     */
    private MagicEntity placeholderEntity;
    /**
     * Copy of HAS_USED_MAGIC_AFTER_TRY taken in onCreate; while it is false, every filtering pass
     * resets the selection to the placeholder.
     */
    private boolean hasUsedMagicAfterTry;

    public MagicSelectDialog(Context context, List<MagicEntity> inputMagics) {
        super(context);
        this.context = context;
        this.inputMagics = inputMagics;
    }

    private synchronized void buildPages(List<MagicEntity> magicList) {
        allMagics.clear();
        pages.clear();
        // A fresh placeholder is made on each rebuild and added to the just-cleared list, so it is
        // entry 0.
        placeholderEntity = new MagicEntity(0, null, null, 0);
        if(allMagics != null && !allMagics.contains(placeholderEntity)){
            allMagics.add(placeholderEntity);
        }

        // Filtering also picks selectedMagic before any adapter exists; createPageViews then
        // passes that selection to the new adapters.
        filterMagics(magicList);

        // build pages
        int rows = 1;
        int columns = 4;
        List<MagicEntity> allMagics = this.allMagics;
        List<List<MagicEntity>> pageList = new ArrayList<>();

        int pageSize = rows * columns;
        // Ceiling division: 6 entries give 6 / 4 = 1, plus 1 for the remainder 2, so the pages are
        // [0..3] and [4..5]; the placeholder alone gives one page.
        int pageCount = allMagics.size() / pageSize;
        if ((allMagics.size() % pageSize) > 0) {
            pageCount += 1;
        }

        for (int page = 0; page < pageCount; page++) {
            List<MagicEntity> p = new ArrayList<>();
            int size = allMagics.size();
            for (int i = 0; i < pageSize; i++) {
                int pos = page * pageSize + i;
                if (pos < size) {
                    p.add(allMagics.get(pos));
                } else {
                    break;
                }
            }
            pageList.add(p);
        }
        pages = pageList;
    }

    private synchronized void setupViewPager() {
        List<View> views = createPageViews(pages, 4);
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);

        viewpager_magic.setAdapter(adapter);
        viewpager_indicator.setViewPager(viewpager_magic);
        boolean show = adapter.getCount() > 1;

        viewpager_indicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(sparseCache != null){
            sparseCache.clear();
        }
    }

    /**
     * Retries the effect whose id was stored after a failed download. Each matching entry has the
     * busy flag reset, its queued task for the resolved URL removed and downloadMagic called
     * again. Nothing happens when no failure is stored or the list is empty.
     */
    public void setupWindow() {
        int lastFailedMagicId = (Integer) PrefsProvider.getLivePushPrefs().get(context, "SP_DOWNLOAD_FAILED_MAGIC_ID", Integer.valueOf(0));
        if (lastFailedMagicId > 0) {
            // find magic from list
            if (allMagics == null || allMagics.size() <= 0) {
                return;
            }
            for (MagicEntity magicEntity: allMagics) {
                if (magicEntity.effect_id == lastFailedMagicId) {
                    downloading = false;
                    String fileUrl = DispatcherUrls.resolveFileUrl(magicEntity.effect_file);
                    DownloadManager.getInstance().remove(fileUrl);
                    downloadMagic(magicEntity);
                }
            }
        }
    }

    public void refreshAdapters() {
        if (adapters == null || adapters.size() <= 0) {
            return;
        }
        for (MagicAdapter adapter: adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset before buildPages so a default effect can be chosen once for this showing, even
        // across later rebuilds.
        defaultSelected = false;
        lastMagicId = (Integer) PrefsProvider.getLivePushPrefs().get(context, "SP_LAST_MAGIC_ID", Integer.valueOf(0));
        hasUsedMagicAfterTry = (Boolean) PrefsProvider.getLivePushPrefs().get(context, "HAS_USED_MAGIC_AFTER_TRY", Boolean.valueOf(false));

        // check for new user
        int lastUserId = (Integer) PrefsProvider.getLivePushPrefs().get(context, "SP_LAST_USER_ID", Integer.valueOf(0));
        int currentUserId = UserSession.getUserId();

        // A user counts as new only when both ids are known and differ: stored 5 and current 7
        // give true, while stored 0 gives false. The current id is stored only when positive.
        hasNewUser = lastUserId > 0 && currentUserId > 0 && currentUserId != lastUserId;
        if (currentUserId > 0) {
            PrefsProvider.getLivePushPrefs().put(context, "SP_LAST_USER_ID", Integer.valueOf(currentUserId));
        }
        buildPages(inputMagics);

        // With no effects given, the list is fetched by user id, and the pager built below holds
        // only the placeholder page.
        if (inputMagics == null || inputMagics.size() == 0) {
            MagicProtocal magicProtocal = new MagicProtocal();
            magicProtocal.fetchSpecialEffects(UserSession.getUserId(), new MagicSelectListCallback(this));
        }

        setupViewPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_livepusher_magic_select_dialog_layout;
    }

    /**
     * Keeps effects with a matching gesture and picks the selection. For a new user this is the
     * first default effect, and any downloaded effect whose id equals lastMagicId replaces it. An
     * empty input returns before the selection is touched.
     */
    private void filterMagics(List<MagicEntity> magicList) {
        if(magicList == null || magicList.size() == 0){
            return;
        }
        selectedMagic = null;
        for (MagicEntity magicEntity : magicList) {
            if (MagicHeartHelper.hasMatchingGesture(magicEntity)) {
                allMagics.add(magicEntity);
                if (!defaultSelected && magicEntity.isDefault() && hasNewUser) {
                    selectedMagic = magicEntity;
                    defaultSelected = true;
                }

                if (lastMagicId > 0 && lastMagicId == magicEntity.effect_id && magicEntity.hasDownload()) {
                    selectedMagic = magicEntity;
                }
            }
        }
        // Until the try flag is set, or when nothing qualified, the placeholder is selected, so a
        // stored choice is not applied early.
        if(selectedMagic == null || !this.hasUsedMagicAfterTry){
            this.selectedMagic = placeholderEntity;
        }
        // needTry is false here, so a rebuild never opens the try dialog; the placeholder itself
        // goes straight to the delegate.
        notifySelectionChanged(false);
    }

    public synchronized void updateMagics(List<MagicEntity> magicList) {
        buildPages(magicList);
        setupViewPager();
    }

    private synchronized List<View> createPageViews(List<List<MagicEntity>> pages, int columns) {
        List<View> views = new ArrayList<>();
        if(pages != null && pages.size() > 0){
            // Old adapters are dropped only when new pages exist; with no pages, the previous
            // adapters stay in the list.
            adapters.clear();
            for (int i = 0; i < pages.size(); i++) {
                // adapter
                MagicAdapter adapter = new MagicAdapter(context);
                adapter.addData(pages.get(i));
                adapter.setSelectedMagic(selectedMagic);
                adapter.setOnItemClickListener(new PageItemClickListener(i));
                adapters.add(adapter);

                // pageView
                RecyclerView pageView = new RecyclerView(context);
                GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
                pageView.setLayoutManager(layoutManager);
                pageView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                pageView.setAdapter(adapter);

                views.add(pageView);
            }
        }
        return views;
    }

    private class PageItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
        private int pageIndex;
        public PageItemClickListener(int page) {
            pageIndex = page;
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder parent, View itemView, int position) {
            // Any exception while looking up or selecting the entry, such as a position past the
            // page's end, is printed and ignored.
            try {
                List<MagicEntity> magics = pages.get(pageIndex);
                onMagicItemSelected(magics.get(position));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private synchronized void onMagicItemSelected(MagicEntity magic) {
        if(magic != null) {
            // Tapping the current, downloaded effect again does nothing.
            if (magic == selectedMagic && magic.hasDownload()) {
                return;
            }
            // An effect that is not downloaded is fetched first and selected on completion; the
            // placeholder, with id 0, is selected directly.
            if (!magic.hasDownload() && magic.effect_id != 0) {
                downloadMagic(magic);
            } else {
                selectedMagic = magic;
                notifyAdaptersSelection(magic);
                notifySelectionChanged(true);
            }
        }
    }

    private void notifyAdaptersSelection(MagicEntity selectedMagic) {
        if(adapters != null && adapters.size() > 0){
            for(MagicAdapter adapter : adapters){
                adapter.setSelectedMagic(selectedMagic);
            }
        }
    }

    /**
     * One busy flag covers all effects, so requests made while a download runs are dropped, not
     * queued.
     */
    private synchronized void downloadMagic(final MagicEntity magic) {
        if (magic == null || downloading) {
            return;
        }

        // 判断本地是否有文件
        String localMagicPath = MagicResourceManager.getInstance().getMagicFilePath(magic.getLocalFileName());
        // An existing non-empty file is selected at once, with no download.
        if (FileUtils.isNonEmptyFile(localMagicPath)) {
            selectedMagic = magic;
            notifyAdaptersSelection(magic);
            notifySelectionChanged(true);
            return;
        }

        final String effectUrl = DispatcherUrls.resolveFileUrl(magic.effect_file);
        if (!HttpRequestBase.isValidUrl(effectUrl)) {
            return;
        }

        downloading = true;
        // A small non-zero progress marks the item as started before the first status callback.
        magic.progress = 0.01f;
        refreshAdapters();

        //download
        final String path = localMagicPath;
        DownloadManager.getInstance().enqueue(effectUrl, path, 200, new DownloadListener() {
            @Override
            public void onComplete(Downloadable task) {
                downloading = false;
                magic.progress = 0;
                selectedMagic = magic;
                notifyAdaptersSelection(magic);
                notifySelectionChanged(true);
                // A stored failure id is cleared only when it belongs to this effect.
                int lastFailedMagicId = (Integer) PrefsProvider.getLivePushPrefs().get(context, "SP_DOWNLOAD_FAILED_MAGIC_ID", Integer.valueOf(0));
                if (lastFailedMagicId > 0) {
                    if (lastFailedMagicId == magic.effect_id) {
                        PrefsProvider.getLivePushPrefs().removeKey(context, "SP_DOWNLOAD_FAILED_MAGIC_ID");
                    }
                }
            }

            @Override
            public void onError(Downloadable task, Throwable throwable) {
                Logger.debug("dq downloadMagic failed " + throwable, new Object[0]);
                // The stored id lets setupWindow retry this effect later, and deleting the partial
                // file keeps the non-empty check in downloadMagic from treating it as ready.
                downloading = false;
                setProgress(magic,0.0f);
                // remember the failed magic and delete the partial file
                PrefsProvider.getLivePushPrefs().put(context, "SP_DOWNLOAD_FAILED_MAGIC_ID", Integer.valueOf(magic.effect_id));
                FileUtils.forceDelete(path);
            }

            @Override
            public void onStatus(long speed, long downloaded, long total) {
                downloading = true;
                // Progress is the downloaded fraction, so 50 of 200 gives 0.25; every page is
                // redrawn on each status.
                setProgress(magic,downloaded * 1.0f / total);
            }
        });
    }

    /**
     * Needs a listener and a selection, and a listener of another type makes the cast throw
     * ClassCastException. The choice becomes the delegate's currentMagic. The id-0 placeholder
     * clears SP_LAST_MAGIC and is sent directly, while any other effect is saved as JSON and
     * passed to showTryDialogIfNeeded. The id is then stored, and 0 restores nothing later because
     * filterMagics matches only ids above 0.
     */
    public void notifySelectionChanged(boolean needTry) {
        if(listener != null && selectedMagic != null){
            // the listener is always a MagicSelectCallback
            MagicSelectCallback callback = (MagicSelectCallback) listener;
            callback.delegate.currentMagic = selectedMagic;
            if (callback.delegate.currentMagic != null && callback.delegate.currentMagic.effect_id == 0) {
                PrefsProvider.getLivePushPrefs().removeKey(callback.delegate.activity, "SP_LAST_MAGIC");
                callback.delegate.sendSelectedMagic();
            } else {
                if (callback.delegate.currentMagic != null) {
                    String magicJson = new Gson().toJson(callback.delegate.currentMagic);
                    PrefsProvider.getLivePushPrefs().put(callback.delegate.activity, "SP_LAST_MAGIC", magicJson);
                }
                callback.delegate.showTryDialogIfNeeded(needTry);
            }
            // update selected magic
            PrefsProvider.getLivePushPrefs().put(context, "SP_LAST_MAGIC_ID", Integer.valueOf(selectedMagic.effect_id));
        }
    }

    private void setProgress(MagicEntity magic, float progress) {
        if(magic != null){
            magic.progress = progress;
            refreshAdapters();
        }
    }

    public void setListener(OnMagicSelectListener listener) {
        this.listener = listener;
    }

    public interface OnMagicSelectListener{
    }

}
