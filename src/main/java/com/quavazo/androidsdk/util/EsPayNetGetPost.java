/*
 * Fetches a URL with GET and returns the reply body as one string.
 */
package com.quavazo.androidsdk.util;

import android.text.TextUtils;

import com.apserver.fox.util.Lg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class EsPayNetGetPost {
	/** HTTP GET of url?params; the reply's body, or "" when the server can't be reached. */
	public static String sendGet(String url, String params, String charset) {
		StringBuilder result = new StringBuilder();
		// A null or empty charset falls back to UTF-8.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				new URL(url + "?" + params).openStream(), TextUtils.isEmpty(charset) ? "UTF-8" : charset))) {
			String line;
			// Lines are joined with no separator, so the body's line breaks are dropped.
			while ((line = in.readLine()) != null) {
				result.append(line);
			}
		} catch (IOException e) {
			Lg.e(e.toString());
		}
		return result.toString();
	}
}
