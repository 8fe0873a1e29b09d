/*
 * The bundled books reader: a WebView on the asset host, whose requests AppWebViewClient's books
 * mode answers from the app's assets.
 */
package com.taltaro.classes;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import unnamed.AppWebViewClient;
import unnamed.AssetHandler;
import unnamed.BookAssetEntry;

public class BooksActivity extends Activity {
	public static final class AssetLoader {
		public final ArrayList matchers = new ArrayList();
	}

	public final AssetLoader assetLoader = new AssetLoader();
	public WebView webView;

	// empty response with the given status
	public static WebResourceResponse createErrorResponse(int status) {
		return new WebResourceResponse(null, null, status, status == HttpURLConnection.HTTP_NOT_FOUND ? "Not Found" : "No Content", null, null);
	}

	// the bundled asset at path, or null when there is none
	public final InputStream openAsset(String path) {
		try {
			return getAssets().open(path);
		} catch (IOException e) {
			return null;
		}
	}

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		assetLoader.matchers.add(new BookAssetEntry(new AssetHandler(this)));
		webView = new WebView(this);
		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		webView.setWebViewClient(new AppWebViewClient(0, this));
		setContentView(webView);
		webView.loadUrl("https://appassets.androidplatform.net/books/");
	}
}
