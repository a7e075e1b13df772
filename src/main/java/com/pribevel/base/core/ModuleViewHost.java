/*
 * Context handed to a page controller: the owning activity, plus a cache of ViewGroups keyed by
 * position in the page's id list, as PageEntry.bindViews fills it.
 */
package com.pribevel.base.core;

import android.view.ViewGroup;

public class ModuleViewHost {
	private BaseModuleActivity activity;
	private androidx.collection.SparseArrayCompat<ViewGroup> viewCache = new androidx.collection.SparseArrayCompat<>(10);

	public BaseModuleActivity getActivity() {
		return activity;
	}

	public void setActivity(BaseModuleActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null when no view is stored at that position.
	 */
	public ViewGroup getCachedView(int id) {
		return viewCache.get(id, null);
	}

	public void setViewCache(androidx.collection.SparseArrayCompat<ViewGroup> viewCache) {
		this.viewCache = viewCache;
	}
}
