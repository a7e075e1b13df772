/*
 * Shows the anchor feature list as sections in a RecyclerView, fed by AnchorAuthorityViewModel.
 * onCreate sets up the adapter, observes the view model's items and result LiveData through two
 * observer classes, and starts the load. onFeatureClick clears an item's enabled mark, both on the
 * item and in the list cached in preferences. It then opens either the UnAvailableFeatureFragment
 * overlay inside the container or a FinishedDialogFragment. The back key hides the overlay first.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;

import app.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AnchorAuthorityActivity extends BaseActivity implements
        View.OnClickListener {

    @BindView(R.id.rv_anchor_authority_back)
    ImageView mBack;
    @BindView(R.id.anchor_authority_container)
    FrameLayout mContainer;
    @BindView(R.id.rv_anchor_authority_list_container)
    RecyclerView mContainerRecyclerView;

    /**
     * Created in onCreate and released in onDestroy.
     */
    BaseQuickAdapter adapter;

    AnchorAuthorityViewModel viewModel;
    /**
     * Both are created on first need in onFeatureClick and reused afterwards, so each holds the
     * last item given to it.
     */
    UnAvailableFeatureFragment unAvailableFragment;
    FinishedDialogFragment finishedDialog;
    /**
     * Cleared and released in onDestroy.
     */
    ArrayList<ArrayList<AnchorFeature>> items;

    @Override
    public int getLayoutId() {
        return R.layout.nn_activity_anchor_authority_container_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBack.setOnClickListener(this);
        // Scoped to this activity, so FinishedDialogFragment's provider call on the same activity
        // gets this same instance.
        viewModel = new ViewModelProvider(this).get(AnchorAuthorityViewModel.class);

        mContainerRecyclerView.setLayoutManager(new LinearLayoutManager(getCurrentActivity(), RecyclerView.VERTICAL, false));
        adapter = new SectionAdapter(this, R.layout.nn_activity_anchor_authority_item);
        mContainerRecyclerView.setAdapter(adapter);

        viewModel.getItemsLiveData().observe(this, new AuthorityListObserver(this));
        viewModel.loadAuthorityList(this);

        // LiveData hands its latest value to a new observer, so this observer, added after the
        // load starts, still receives a result set before it was attached.
        viewModel.getResultLiveData().observe(this, new AuthorityStateObserver(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unAvailableFragment = null;
        finishedDialog = null;
        adapter = null;

        if (items != null) {
            items.clear();
            items = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_anchor_authority_back:
                finish();
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * When the overlay is visible, back hides it and consumes the key. When the finished dialog is
     * showing, back dismisses it and still passes the key on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (unAvailableFragment != null && !unAvailableFragment.isHidden()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (null != unAvailableFragment) {
                    transaction.hide(unAvailableFragment).commitAllowingStateLoss();
                }
                return true;
            } else if (finishedDialog != null && finishedDialog.isShowing()) {
                finishedDialog.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the overlay if it exists. Before onFeatureClick first creates it, only an empty
     * transaction is begun.
     */
    void hideUnAvailableFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (unAvailableFragment != null) {
            transaction.hide(unAvailableFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing until onFeatureClick has created the dialog.
     */
    void dismissFinishedDialog() {
        if (finishedDialog != null) {
            finishedDialog.dismiss();
        }
    }

    /**
     * An enabled item is marked disabled once. The first entry in the cached preference list with
     * the same secondary name gets the same mark, and the list is saved back under the view
     * model's key.
     */
    void onFeatureClick(AnchorFeature item) {
        if (item.getEnabled()) {
            adapter.notifyDataSetChanged();

            item.setEnabled(false);
            Type listType = new TypeToken<ArrayList<AnchorFeature>>() {
            }.getType();
            // Same preference key and JSON list shape that
            // AnchorAuthorityViewModel.loadAuthorityList writes.
            String listInPreference = (String) CommonUtils.getPreference(this, viewModel.getListKey(), "");
            ArrayList<AnchorFeature> list = CommonUtils.getGson().fromJson(listInPreference, listType);
            for (AnchorFeature tmp : list) {
                if (tmp.getFeatureSecondaryName() != null && tmp.getFeatureSecondaryName().equals(item.getFeatureSecondaryName())) {
                    tmp.setEnabled(item.getEnabled());
                    break;
                }
            }
            listInPreference = CommonUtils.getGson().toJson(list);
            CommonUtils.putPreference(this, viewModel.getListKey(), listInPreference);
        }

        // Example: a "condition" feature with status 1 opens the overlay. The same feature with
        // status 2, or any feature of another type, opens the dialog.
        if ("condition".equals(item.getFeatureType())
                && 2 != item.getStatus()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (null == unAvailableFragment) {
                unAvailableFragment = new UnAvailableFeatureFragment();
            }
            unAvailableFragment.setAuthorityInfo(item);
            // Added to the container only once; later taps just update its item and show it.
            if (!unAvailableFragment.isAdded()) {
                transaction.add(R.id.anchor_authority_container, unAvailableFragment);
            }
            transaction.show(unAvailableFragment).commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (null == finishedDialog) {
                finishedDialog = new FinishedDialogFragment();
            }
            finishedDialog.setItem(item);
            // DialogFragment.show with a transaction adds the dialog under this tag and commits
            // the transaction itself.
            finishedDialog.show(transaction, "finished_details_fragment");
        }
    }
}
