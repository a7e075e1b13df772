/*
 * Per-page settings: the view ids to look up for the page, and JSON extras passed to the page's
 * init.
 */
package com.pribevel.base.core;

import java.util.ArrayList;

import org.json.JSONObject;

public class PageConfig {
	public ArrayList<Integer> pageIds;
	public JSONObject extras;

	public PageConfig(ArrayList<Integer> pageIds, JSONObject extras) {
		this.pageIds = pageIds;
		this.extras = extras;
	}
}
