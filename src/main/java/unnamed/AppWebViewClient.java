/*
 * Routes WebView callbacks by an integer mode fixed at construction, and casts hostMain to the
 * object that mode works with. In books mode every request is answered here: https requests to the
 * asset host are served from the host activity's bundled assets, with index.html and data-file
 * fallbacks, a content type taken from the extension, and a preload block spliced into HTML.
 * Books-mode link clicks outside /books leave the app. In model mode, a finished classroom page
 * has a localStorage flag read back to the loader. In room mode, history changes and page loads
 * keep the activity's current URL, report class paths, run a session check or install a logout
 * hook, and send links off the portal host to the browser.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltaro.classes.BooksActivity;
import com.taltaro.classes.RoomActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * WebViewClient shared by the books reader, the class-model loader and the class room screen;
 * {@link #mode} selects the behaviour and {@link #hostMain} is the owning object of that mode.
 */
public final class AppWebViewClient extends WebViewClient
{
    /**
     * These are compile-time constants because they are final and initialised with literals, which
     * lets them serve as case labels in the switches below. A mode outside 0 to 2 reaches only the
     * default branches, which defer to WebViewClient.
     */
    private final int modeBooks = 0;
    private final int modeModel = 1;
    private final int modeRoom = 2;

    /**
     * Each callback casts this to BooksActivity in books mode, ModelReadyConsumer in model mode and
     * RoomActivity in room mode. A host of another type throws ClassCastException at the first
     * callback that casts it.
     */
    public final Object hostMain;

    public final int mode;

    /**
     * Neither argument is checked, so the caller must pair the mode with a host of the matching
     * type.
     */
    public AppWebViewClient(final int mode, final Object hostMain)
    {
        this.mode = mode;
        this.hostMain = hostMain;
    }

    @Override
    public void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload)
    {
        switch (this.mode)
        {
            case modeRoom:
            {
                super.doUpdateVisitedHistory(view, url, isReload);
                RoomActivity room = (RoomActivity) this.hostMain;
                // The URL is recorded before any filtering, so the activity sees every history
                // change, including room pages and other hosts.
                room.currentUrl = url;
                // Report in-app navigation to class pages (outside a room) back to the activity
                if (room.loggedIn && !room.suppressPathSync && url != null)
                {
                    Uri uri = Uri.parse(url);
                    if ("portal.site.example".equals(uri.getHost()))
                    {
                        // For example, /class/42?tab=notes passes every test and is reported as
                        // /class/42?tab=notes. /class/room/7 is never reported, and bare /class or
                        // /class/ is skipped while the activity shows its class list. The test is
                        // a plain prefix, so /classes also passes.
                        String path = uri.getPath() == null ? "" : uri.getPath();
                        if (path.startsWith("/class") && !path.startsWith("/class/room/")
                                && (!room.classListShown || !path.equals("/class") && !path.equals("/class/")))
                        {
                            // The encoded form passes the query on exactly as it appeared in the
                            // URL; a missing or empty query adds no question mark.
                            String query = uri.getEncodedQuery();
                            room.syncClassPath(path + (query != null && !query.isEmpty() ? "?" + query : ""));
                        }
                    }
                }
                return;
            }

            default:
                super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url)
    {
        switch (this.mode)
        {
            case modeModel:
            {
                // Model mode skips super and reacts only to URLs beginning with the classroom
                // origin. The script returns an empty string when the key is missing or storage
                // throws, so it never yields null to the callback.
                if (url != null && url.startsWith("https://classroom.example"))
                {
                    ModelReadyConsumer loader = (ModelReadyConsumer) this.hostMain;
                    view.evaluateJavascript("(function(){try{return localStorage.getItem('qq_class_model_ready')||''}catch(e){return ''}})()",
                            new RoomCallback(2, loader));
                }
                return;
            }

            case modeRoom:
            {
                super.onPageFinished(view, url);
                RoomActivity room = (RoomActivity) this.hostMain;
                room.currentUrl = url;
                // Exactly one script runs per finished page: the session check when logged out and
                // the URL ends with /logo-mark.png, and the logout hook when logged in. The hook's
                // window flag belongs to the document, so each new page installs the listener
                // again, and its try block ignores a missing QQAndroid bridge.
                if (!room.loggedIn && url != null && url.endsWith("/logo-mark.png"))
                {
                    // The check's result goes to LoginScriptCallback together with this client and
                    // the view.
                    view.evaluateJavascript(room.sessionCheckScript(), new LoginScriptCallback(this, view));
                }
                else if (room.loggedIn)
                {
                    // Forward the page's logout event to the native bridge, once per page
                    view.evaluateJavascript("(function(){if(window.__qqHooks)return;window.__qqHooks=1;window.addEventListener('qq:class-logout',function(){try{QQAndroid.loggedOut()}catch(e){}});})();",
                            null);
                }
                return;
            }

            default:
                super.onPageFinished(view, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request)
    {
        switch (this.mode)
        {
            case modeBooks:
            {
                Uri uri = request.getUrl();
                // Books mode answers every request itself: asset-host requests get an asset or a
                // 404, and every other host gets a 204, so the WebView fetches nothing from the
                // network in this mode.
                if ("appassets.androidplatform.net".equals(uri.getHost()))
                {
                    // The first matcher whose handler passes the checks serves the request. The
                    // scheme, authority and path tests do not depend on the entry, so a rejected
                    // URL skips every matcher and falls through to the 404 after the loop, as does
                    // an empty matcher list.
                    for (Object item : ((BooksActivity) this.hostMain).assetLoader.matchers)
                    {
                        BookAssetEntry entry = (BookAssetEntry) item;
                        // Only https requests to the asset host with an absolute path are served
                        AssetHandler handler;
                        if (!uri.getScheme().equals("https")
                                || !uri.getAuthority().equals("appassets.androidplatform.net")
                                || !uri.getPath().startsWith("/"))
                        {
                            handler = null;
                        }
                        else
                        {
                            handler = entry.handler;
                        }
                        if (handler == null)
                        {
                            continue;
                        }
                        // This removes the leading slash, so /books/a/ becomes books/a/, the form
                        // passed to openAsset.
                        String path = uri.getPath().replaceFirst("/", "");
                        BooksActivity host = (BooksActivity) handler.activity;

                        // Never serve a path containing ".." (path traversal)
                        if (path.contains(".."))
                        {
                            return BooksActivity.createErrorResponse(HttpURLConnection.HTTP_NOT_FOUND);
                        }

                        // An empty path or one ending in a slash is treated as a directory: books/
                        // becomes books/index.html and the root becomes index.html.
                        String assetPath = path.isEmpty() || path.endsWith("/") ? (path + "index.html") : path;
                        InputStream data = host.openAsset(assetPath);
                        // Folder fallback: a path without a file extension tries <path>/index.html
                        if (data == null && assetPath.lastIndexOf('.') <= assetPath.lastIndexOf('/'))
                        {
                            // The extension test compares the last dot with the last slash.
                            // books/intro has no dot (-1 <= 5) and is retried as
                            // books/intro/index.html; books/v1.2/intro has its dot before the
                            // slash (7 <= 11) and is retried too; books/a.css is not retried.
                            assetPath = path + "/index.html";
                            data = host.openAsset(assetPath);
                        }

                        // Next.js data fallback: "__next.a.b.c.txt" is looked up as "a.b/c.txt" in the same directory
                        if (data == null)
                        {
                            // dir keeps everything up to and including the last slash (empty for a
                            // top-level file), and fileName keeps the rest.
                            String dir = path.substring(0, path.lastIndexOf('/') + 1);
                            String fileName = path.substring(dir.length());
                            // Only names starting with __next. and ending in .txt are split. The
                            // first part is always __next, so at least two more dot-separated
                            // pieces are needed. Traced: __next.a.b.c.txt splits into __next, a, b
                            // and c and is rebuilt as __next.a/b/c.txt in the same directory;
                            // __next.a.txt gives only two parts and is not retried.
                            String[] parts = !fileName.startsWith("__next.") || !fileName.endsWith(".txt") ? new String[0] : fileName.substring(0, fileName.length() - ".txt".length()).split("\\.");
                            if (parts.length >= 3)
                            {
                                StringBuilder rewritten = new StringBuilder(dir).append(parts[0]).append('.').append(parts[1]);
                                for (int i = 2; i < parts.length; i++)
                                {
                                    rewritten.append('/').append(parts[i]);
                                }
                                assetPath = rewritten.append(".txt").toString();
                                data = host.openAsset(assetPath);
                            }
                        }

                        // Reached when the direct path and both fallbacks found nothing. Either
                        // way, the first matcher that passes the checks ends the loop with its
                        // response.
                        if (data == null)
                        {
                            return BooksActivity.createErrorResponse(HttpURLConnection.HTTP_NOT_FOUND);
                        }

                        // The suffix comes from the path that actually opened, so a folder
                        // fallback is typed as html. A name with no dot makes lastIndexOf return
                        // -1, so the whole lower-cased path is used as the suffix.
                        String pathSuffix = assetPath.substring(assetPath.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                        int mimeType = -1;
                        // Extensions map to an intermediate code, and the next switch maps codes
                        // to content types. js and mjs share text/javascript, and jpg and jpeg
                        // share image/jpeg. Lower-casing lets PNG match png, and an unlisted
                        // extension keeps -1 and takes the default.
                        switch (pathSuffix)
                        {
                            case "svg":  mimeType = 11; break;
                            case "png":  mimeType = 10; break;
                            case "jpg":  mimeType = 4; break;
                            case "jpeg": mimeType = 17; break;
                            case "gif":  mimeType = 2; break;
                            case "webp": mimeType = 19; break;
                            case "avif": mimeType = 15; break;
                            case "ico":  mimeType = 3; break;
                            case "css":  mimeType = 1; break;
                            case "html": mimeType = 16; break;
                            case "js":   mimeType = 0; break;
                            case "mjs":  mimeType = 6; break;
                            case "txt":  mimeType = 13; break;
                            case "json": mimeType = 18; break;
                            case "webmanifest": mimeType = 22; break;
                            case "mp3": mimeType = 7; break;
                            case "m4a": mimeType = 5; break;
                            case "ogg": mimeType = 8; break;
                            case "wav": mimeType = 14; break;
                            case "woff2": mimeType = 21; break;
                            case "woff": mimeType = 20; break;
                            case "ttf": mimeType = 12; break;
                            case "otf": mimeType = 9; break;
                        }
                        String contentType;
                        switch (mimeType)
                        {
                            case  0: case  6: contentType = "text/javascript";  break;
                            case  1:          contentType = "text/css";         break;
                            case  2:          contentType = "image/gif";        break;
                            case  3:          contentType = "image/x-icon";     break;
                            case  4: case 17: contentType = "image/jpeg";       break;
                            case  5:          contentType = "audio/mp4";        break;
                            case  7:          contentType = "audio/mpeg";       break;
                            case  8:          contentType = "audio/ogg";        break;
                            case  9:          contentType = "font/otf";         break;
                            case 10:          contentType = "image/png";        break;
                            case 11:          contentType = "image/svg+xml";    break;
                            case 12:          contentType = "font/ttf";         break;
                            case 13:          contentType = "text/plain";       break;
                            case 14:          contentType = "audio/wav";        break;
                            case 15:          contentType = "image/avif";       break;
                            case 16:          contentType = "text/html";        break;
                            case 18:          contentType = "application/json"; break;
                            case 19:          contentType = "image/webp";       break;
                            case 20:          contentType = "font/woff";        break;
                            case 21:          contentType = "font/woff2";       break;
                            case 22:          contentType = "application/manifest+json"; break;
                            default:          contentType = "application/octet-stream"; break;
                        }

                        // HTML pages get a script and style right after <head> that pre-accept the consent
                        // banner and hide the site chrome before the page renders
                        if (contentType.equals("text/html"))
                        {
                            try
                            {
                                byte[] bytes;
                                // The whole page is buffered because the splice needs the full
                                // text. Try-with-resources closes the asset stream, and the loop
                                // stops when read returns -1 at end of stream.
                                try (InputStream in = data; ByteArrayOutputStream buffer = new ByteArrayOutputStream())
                                {
                                    byte[] chunk = new byte[16 * 1024];
                                    int read;
                                    while ((read = in.read(chunk)) > 0)
                                    {
                                        buffer.write(chunk, 0, read);
                                    }
                                    bytes = buffer.toByteArray();
                                }
                                // The page is decoded and re-encoded as UTF-8, matching the utf-8
                                // charset declared on the response below.
                                String html = new String(bytes, StandardCharsets.UTF_8);
                                String preload = "<script>try{localStorage.setItem('taltaro-consent-v1',JSON.stringify({analytics:false,advertising:false,savedAt:new Date().toISOString()}));sessionStorage.setItem('taltaro-trial-seen','1')}catch(e){}</script><style>div.fixed.inset-x-0.top-0.z-50,footer,.fixed.bottom-4.right-4,.fixed.inset-0.z-\\[100\\].backdrop-blur-sm,.fixed.inset-x-3.bottom-3{display:none!important}html,body{overflow:hidden!important;overscroll-behavior:none}</style>";
                                String injection;
                                // Only the first exact lower-case <head> tag is matched. A tag
                                // with attributes, such as <head lang="en">, or one in upper case
                                // is missed, and the block is then placed before the whole
                                // document.
                                int head = html.indexOf("<head>");
                                if (head >= 0)
                                {
                                    int afterHead = head + "<head>".length();
                                    injection = html.substring(0, afterHead) + preload + html.substring(afterHead);
                                }
                                else
                                {
                                    injection = preload + html;
                                }
                                byte[] injectedBytes = injection.getBytes(StandardCharsets.UTF_8);
                                data = new ByteArrayInputStream(injectedBytes);
                            }
                            catch (IOException ex)
                            {
                                // A read failure is answered as not found instead of serving a
                                // partly read page.
                                return BooksActivity.createErrorResponse(HttpURLConnection.HTTP_NOT_FOUND);
                            }
                        }

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Cache-Control", "no-cache");
                        String enc = (contentType.startsWith("text/") || contentType.endsWith("json") || contentType.endsWith("javascript")) ? "utf-8" : null;
                        return new WebResourceResponse(contentType, enc, HttpURLConnection.HTTP_OK, "OK", headers, data);
                    }
                    return BooksActivity.createErrorResponse(HttpURLConnection.HTTP_NOT_FOUND);
                }
                else
                {
                    // Requests to any other host are answered with an empty response
                    return BooksActivity.createErrorResponse(HttpURLConnection.HTTP_NO_CONTENT);
                }
            }

            // Model and room modes do no interception.
            default: return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request)
    {
        switch (this.mode)
        {
            case modeBooks:
            {
                // Only /books pages of the bundled origin stay in-app; everything else opens in the browser,
                // other bundled paths on the public site
                Uri uri = request.getUrl();
                // A null path falls back to /, so the public site's root opens. The rewrite keeps
                // only the path, so a query or fragment on the bundled URL is dropped; for
                // example, bundled /about opens /about on the main-site.example origin.
                if("appassets.androidplatform.net".equals(uri.getHost()))
                {
                    String path = uri.getPath() == null ? "/" : uri.getPath();
                    if(path.startsWith("/books"))
                    {
                        return false;
                    }
                    uri = Uri.parse("https://main-site.example".concat(path));
                }
                // A failure to start the browser, such as no app handling the intent, is
                // swallowed. True is returned regardless, so the WebView never loads the link
                // itself.
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ((BooksActivity)this.hostMain).startActivity(intent);
                }
                catch (Exception ignored) { }
                return true;
            }

            case modeRoom:
            {
                // The class portal stays in-app; any other host opens in the browser
                Uri uri = request.getUrl();
                // Returning false lets the WebView load portal pages itself. For other hosts,
                // as in books mode, a failed launch is ignored and the WebView still does not
                // navigate.
                if("portal.site.example".equals(uri.getHost()))
                {
                    return false;
                }
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ((RoomActivity)this.hostMain).startActivity(intent);
                }
                catch (Exception ignored) { }
                return true;
            }

            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

}
