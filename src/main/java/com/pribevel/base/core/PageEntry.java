/*
 * Pairs a page controller with its name, view ids and extras, and binds it to views. Both
 * bindViews overloads fill a new cache that maps list position to the found ViewGroup, install it
 * on the host, and then call init on the page.
 */
package com.pribevel.base.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.json.JSONObject;

public class PageEntry {
	public String name;
	public BaseController page;
	private ArrayList<Integer> pageIds;
	private JSONObject extras = null;

	public PageEntry(String name, BaseController page, ArrayList<Integer> pageIds, JSONObject extras) {
		this.name = name;
		this.page = page;
		this.pageIds = pageIds;
		this.extras = extras;
	}

	public void bindViews(ModuleViewHost host) {
		// Keys are positions in pageIds, not the ids themselves, so ids [a, b] become keys 0 and
		// 1; an id with no matching view is stored as null.
		androidx.collection.SparseArrayCompat<ViewGroup> map = new androidx.collection.SparseArrayCompat<>(10);
		if (pageIds != null && pageIds.size() > 0) {
			for (int i = 0; i < pageIds.size(); i++) {
				map.put(i, (ViewGroup)host.getActivity().findViewById(pageIds.get(i)));
			}
		}
		host.setViewCache(map);
		page.init(host, extras);
	}

	/**
	 * Works the same way, but searches only the given view's subtree instead of the whole activity
	 * window.
	 */
	public void bindViews(ModuleViewHost host, View view) {
		androidx.collection.SparseArrayCompat<ViewGroup> map = new androidx.collection.SparseArrayCompat<>(10);
		if (pageIds != null && pageIds.size() > 0) {
			for (int i = 0; i < pageIds.size(); i++) {
				map.put(i, (ViewGroup)view.findViewById(pageIds.get(i)));
			}
		}
		host.setViewCache(map);
		page.init(host, extras);
	}
}
