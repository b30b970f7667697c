/*
 * shows the server's player rating page in a WebView and passes the stored token as a query
 * parameter. JavaScript, DOM storage and cookies are enabled, and a back press steps through the
 * page history before it leaves the screen.
 */
package eu.miterix.freeslot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import eu.miterix.freeslot.prefs.AppPreferences;

public class TopPlayersActivity extends Activity {

    private WebView webView;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_rating);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // the third-party cookie setting exists only from Lollipop on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // a page whose URL contains the app's package name is not loaded here; it is
                // handed to the system as a view intent and this screen closes
                if (url.contains("eu.miterix.freeslot")) {
                    webView.stopLoading();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    finish();
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // the token goes into the query string, so the page identifies the player from its URL
        webView.loadUrl("https://www.slots-server.example/ratingUsers?token=" + AppPreferences.getInstance().getToken());
    }
}
