package com.taltaro.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Bundled books reader
@RunWith(RobolectricTestRunner.class)
public class BooksTest {
  static final String BOOKS = "https://appassets.androidplatform.net/books/";

  BooksActivity books = Robolectric.buildActivity(BooksActivity.class).setup().get();

  WebViewClient client() {
    return shadowOf(books.webView).getWebViewClient();
  }

  WebResourceResponse get(String url) {
    return client().shouldInterceptRequest(books.webView, RoomTest.request(url));
  }

  static String body(WebResourceResponse r) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    r.getData().transferTo(out);
    return out.toString(StandardCharsets.UTF_8);
  }

  @Test public void startPageOpensWithPreloadAfterHead() throws IOException {
    assertEquals(BOOKS, shadowOf(books.webView).getLastLoadedUrl());
    WebResourceResponse page = get(BOOKS);
    assertEquals(200, page.getStatusCode());
    assertEquals("text/html", page.getMimeType());
    assertEquals("utf-8", page.getEncoding());
    String html = body(page);
    assertTrue(html.startsWith("<!doctype html>\n<html>\n<head><script>try{localStorage.setItem('taltaro-consent-v1'"));
    assertTrue(html.contains("</style>\n<meta charset=\"utf-8\">\n<title>Books</title>"));
  }

  @Test public void fallbacksAndErrors() throws IOException {
    assertTrue(body(get(BOOKS + "intro")).contains("<h1>Introduction</h1>"));
    assertTrue(body(get(BOOKS + "intro/")).contains("<h1>Introduction</h1>"));
    WebResourceResponse data = get(BOOKS + "__next.books.index.txt");
    assertEquals("text/plain", data.getMimeType());
    assertEquals("Books index\n", body(data));
    assertEquals(404, get(BOOKS + "intro/../index.html").getStatusCode());
    assertEquals(404, get(BOOKS + "missing.css").getStatusCode());
    assertEquals(404, get(BOOKS + "__next.missing.txt").getStatusCode());
    assertEquals(204, get("https://other.example/books/").getStatusCode());
  }

  @Test public void contentTypesFollowExtension() {
    assertEquals("text/css", get(BOOKS + "style.css").getMimeType());
    WebResourceResponse png = get(BOOKS + "cover.png");
    assertEquals("image/png", png.getMimeType());
    assertEquals(null, png.getEncoding());
    assertEquals("application/octet-stream", get(BOOKS + "intro/notes.md").getMimeType());
  }

  @Test public void booksLinksStayOthersLeave() {
    assertFalse(client().shouldOverrideUrlLoading(books.webView, RoomTest.request(BOOKS + "intro/")));
    assertTrue(client().shouldOverrideUrlLoading(books.webView, RoomTest.request("https://appassets.androidplatform.net/about")));
    Intent site = shadowOf(books).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, site.getAction());
    assertEquals("https://main-site.example/about", site.getDataString());
    assertTrue(client().shouldOverrideUrlLoading(books.webView, RoomTest.request("https://other.example/")));
    assertEquals("https://other.example/", shadowOf(books).getNextStartedActivity().getDataString());
  }
}
