/*
 * Keeps cookies in memory, one list per host. loadCookies creates and stores an empty list for a
 * host it has not seen. saveCookies merges into that list without creating it, so a host's cookies
 * must be loaded before they are saved.
 */
package com.pribevel.network.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore {
	private final HashMap<String, List<Cookie>> cookiesByHost = new HashMap<>();
	
	public void saveCookies(HttpUrl url, List<Cookie> cookies) {
		List<Cookie> hostCookied = cookiesByHost.get(url.host());
		// 当服务端返回了相同的 cookie 名称时，需要移除之前的 cookie
		List<Cookie> cookiesToBeRemoved = new ArrayList<>();
		for (Cookie cookie : cookies) {
			for (Cookie hostCookie : hostCookied) {
				if (cookie.name().equals(hostCookie.name())) {
					cookiesToBeRemoved.add(hostCookie);
				}
			}
		}
		hostCookied.removeAll(cookiesToBeRemoved);
		// Stored a=1, b=1 plus incoming a=2 leaves b=1, a=2.
		hostCookied.addAll(cookies);
	}

	public List<Cookie> loadCookies(HttpUrl url) {
		List<Cookie> cookies = cookiesByHost.get(url.host());
		if (cookies == null) {
			cookies = new ArrayList<>();
			cookiesByHost.put(url.host(), cookies);
		}
		return cookies;
	}
}
