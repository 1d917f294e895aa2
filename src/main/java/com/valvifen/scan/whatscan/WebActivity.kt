/*
 * Shows a web client page in a WebView, with a banner ad above it. onCreate requests the ad, sets
 * up the WebView with caching off and a desktop user agent, and then loads a URL that ends in the
 * device language. The WebViewClient reacts to a failed main-page load with a dialog. That dialog
 * can close the activity, open system settings, or recreate the activity, which runs onCreate
 * again and reloads everything. The action bar's up arrow acts as back.
 */
package com.valvifen.scan.whatscan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.util.Locale

class WebActivity : AppCompatActivity() {

    /**
     * Lazy, so findViewById first runs when the view is first used. That first use must come after
     * setContentView.
     */
    private val webView by lazy { findViewById<WebView>(R.id.webView) }

    /**
     * Built once for each instance from the locale's language code, such as "en" for an English
     * locale.
     */
    private val URL =
        "https://web.whatsapp.com/\uD83C\uDF10/${Locale.getDefault().language}"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        val adView = findViewById<AdView>(R.id.ad_view)
        val adRequest = AdRequest.Builder().build()
        //Request new Ad
        adView.loadAd(adRequest)

        //Activity Back Button
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        webView.settings.useWideViewPort = true
        webView.settings.allowFileAccess = true
        webView.settings.allowFileAccessFromFileURLs = true
        webView.settings.allowUniversalAccessFromFileURLs = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        // clearCache(true) also deletes the disk cache. Together with LOAD_NO_CACHE, every visit
        // fetches fresh content from the network.
        webView.clearCache(true)
        webView.settings.setAppCacheEnabled(false)
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.setSupportZoom(false)
        // Desktop user agent so the web client serves the desktop page
        webView.settings.userAgentString = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_5) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36"

        webView.webViewClient = object : WebViewClient() {
            // The default returns false, so clicked links keep loading inside this WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
            }

            // Only a main-frame failure shows the dialog.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // A null request compares as not true, so it shows no dialog. Failed images or
                // scripts are also ignored.
                if (request?.isForMainFrame == true) showErrorDialog(this@WebActivity)
            }

        }
        webView.loadUrl(URL)
    }

    private fun showErrorDialog(context: Context) {
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle(getString(R.string.error))
        dialog.setMessage(getString(R.string.no_internet))
        dialog.setNegativeButton("Cancel") { _, _ -> finish() }
        dialog.setNeutralButton("Settings") { _, _ -> startActivity(Intent(Settings.ACTION_SETTINGS)) }
        // recreate() destroys and rebuilds the activity, so onCreate loads the URL and the ad
        // again.
        dialog.setPositiveButton("Retry") { _, _ -> recreate() }
        dialog.create().show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow is routed to onBackPressed, but the return value still comes from the
        // superclass.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

}
