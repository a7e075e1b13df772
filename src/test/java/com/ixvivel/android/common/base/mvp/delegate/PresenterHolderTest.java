/*
 * Checks that PresenterHolder builds the presenter named by a view's @PresenterBinding, attaches
 * the view, saves its state, and detaches on destroy. A new holder given that saved Bundle before
 * create restores the presenter's state.
 */
package com.ixvivel.android.common.base.mvp.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;

import com.ixvivel.android.common.base.mvp.annotation.PresenterBinding;
import com.ixvivel.android.common.base.mvp.factory.PresenterClassResolver;
import com.ixvivel.android.common.base.mvp.presenter.BasePresenter;
import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PresenterHolderTest {

    /**
     * The page defaults to 1 with no saved state and is otherwise read back from the bundle it
     * wrote.
     */
    public static class PagePresenter extends BasePresenter<PageView> {
        int page;

        @Override
        public void onCreatePresenter(Bundle savedState) {
            page = savedState == null ? 1 : savedState.getInt("page");
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putInt("page", page);
        }
    }

    /**
     * PresenterClassResolver reads this annotation to find the presenter class for PageView.
     */
    @PresenterBinding(PagePresenter.class)
    static class PageView implements MvpView {
    }

    @Test
    public void theBoundPresenterGetsItsSavedStateBackAfterRecreation() {
        PageView view = new PageView();
        PresenterHolder<PageView, PagePresenter> first = new PresenterHolder<>(PresenterClassResolver.resolve(PageView.class));
        PagePresenter presenter = first.create(view);
        assertSame(view, presenter.getView());
        presenter.page = 3;
        // State is saved before destroy; after destroy the holder no longer has a presenter to
        // save.
        Bundle saved = first.saveState();
        first.destroy();
        // Destroy detaches the view and leaves the holder empty.
        assertNull(presenter.getView());
        assertFalse(first.exists());

        PresenterHolder<PageView, PagePresenter> second = new PresenterHolder<>(PresenterClassResolver.resolve(PageView.class));
        // Restore comes before create so onCreatePresenter receives the bundle, giving page 3
        // rather than the default 1.
        second.restore(saved);
        assertEquals(3, second.create(new PageView()).page);
    }
}
