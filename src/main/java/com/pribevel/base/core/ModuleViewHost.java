package com.pribevel.base.core;

import android.view.ViewGroup;

/**
 * Gives a page its activity and the views bound for its page ids. PageEntry.bindViews replaces the
 * cache before the page's init runs.
 */
public class ModuleViewHost {
	private BaseModuleActivity activity;
	private c.d.i_2<ViewGroup> viewCache = new c.d.i_2<>(10);

	public BaseModuleActivity getActivity() {
		return activity;
	}

	public void setActivity(BaseModuleActivity activity) {
		this.activity = activity;
	}

	public ViewGroup getCachedView(int id) {
		return viewCache.b(id, null);
	}

	public void setViewCache(c.d.i_2<ViewGroup> viewCache) {
		this.viewCache = viewCache;
	}
}
