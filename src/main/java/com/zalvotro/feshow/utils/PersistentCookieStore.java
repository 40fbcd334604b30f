/*
 * Keeps HTTP cookies in memory in a BasicCookieStore and mirrors them into one SharedPreferences
 * string holding a JSON array. The constructor rebuilds the in-memory set from that string. Each
 * call that changes the set rewrites the whole array through save: add and clear always do, and
 * clearExpired does so only when it removed something. The stored copy therefore matches memory
 * after every change, and reads never touch preferences.
 */
package com.zalvotro.feshow.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.Date;
import java.util.List;

/**
 * A CookieStore kept in SharedPreferences. The cookies live in a BasicCookieStore; after every
 * change they are written as one JSON array (name, value, domain, path, expiry, secure, version)
 * and they are read back when a store is created.
 */
public class PersistentCookieStore implements CookieStore {

	private static final String COOKIE_PREFS = "CookiePrefsFile";
	private static final String COOKIE_KEY = "cookies";

	private final SharedPreferences cookiePrefs;
	private final BasicCookieStore cookieStore = new BasicCookieStore();

	public PersistentCookieStore(Context context) {
		cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		// A null result means nothing was ever saved; a store emptied by clear writes an empty
		// array, which loads as zero cookies.
		String saved = cookiePrefs.getString(COOKIE_KEY, null);
		if (saved != null) {
			JSONArray array = JSON.parseArray(saved);
			for (int i = 0; i < array.size(); i++) {
				JSONObject item = array.getJSONObject(i);
				BasicClientCookie cookie = new BasicClientCookie(item.getString("name"), item.getString("value"));
				cookie.setDomain(item.getString("domain"));
				cookie.setPath(item.getString("path"));
				// The key is written by save only for a non-null expiry date, so a cookie saved
				// without one comes back with a null expiry as well.
				if (item.containsKey("expiry")) {
					cookie.setExpiryDate(new Date(item.getLongValue("expiry")));
				}
				cookie.setSecure(item.getBooleanValue("secure"));
				cookie.setVersion(item.getIntValue("version"));
				// BasicCookieStore.addCookie drops an already expired cookie and replaces one with
				// the same name, domain and path, so stale entries in the saved array are lost on
				// load.
				cookieStore.addCookie(cookie);
			}
		}
	}

	@Override
	public void addCookie(Cookie cookie) {
		cookieStore.addCookie(cookie);
		save();
	}

	@Override
	public List<Cookie> getCookies() {
		return cookieStore.getCookies();
	}

	@Override
	public boolean clearExpired(Date date) {
		// The result is true only when some cookie was removed, so an unchanged set is not
		// rewritten.
		boolean cleared = cookieStore.clearExpired(date);
		if (cleared) {
			save();
		}
		return cleared;
	}

	@Override
	public void clear() {
		cookieStore.clear();
		save();
	}

	private void save() {
		JSONArray array = new JSONArray();
		for (Cookie cookie : cookieStore.getCookies()) {
			JSONObject item = new JSONObject();
			item.put("name", cookie.getName());
			item.put("value", cookie.getValue());
			item.put("domain", cookie.getDomain());
			item.put("path", cookie.getPath());
			if (cookie.getExpiryDate() != null) {
				item.put("expiry", cookie.getExpiryDate().getTime());
			}
			item.put("secure", cookie.isSecure());
			item.put("version", cookie.getVersion());
			array.add(item);
		}
		// commit writes the preferences before returning, on the calling thread.
		cookiePrefs.edit().putString(COOKIE_KEY, array.toJSONString()).commit();
	}
}
