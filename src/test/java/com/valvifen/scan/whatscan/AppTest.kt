/*
 * Robolectric tests drive the activities end to end: the web button, the grid of status videos
 * read from external storage and tap-to-play, the web screen's settings and up navigation, and the
 * load-error dialog.
 */
package com.valvifen.scan.whatscan

import android.content.DialogInterface.*
import android.os.*
import android.provider.Settings
import android.view.MotionEvent.*
import android.webkit.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private fun main() = buildActivity(MainActivity::class.java).setup().get()

    private fun web() = buildActivity(WebActivity::class.java).setup()

    @Test
    fun mainStartsAndOpensWeb() {
        val main = main()
        assertEquals(0, main.findViewById<RecyclerView>(R.id.rvVideos).childCount)
        main.findViewById<Button>(R.id.btnWeb).performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun gridListsNewestMp4FirstAndTapPlaysIt() {
        val dir = File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").apply { mkdirs() }
        // Modification times follow list order, so new.mp4 is newer than old.mp4; with two cells
        // expected, a.txt and upper-case b.MP4 must be left out.
        for ((time, name) in listOf("old.mp4", "new.mp4", "a.txt", "b.MP4").withIndex()) {
            File(dir, name).apply { writeText(""); setLastModified(1000L * (time + 1)) }
        }
        val grid = main().findViewById<RecyclerView>(R.id.rvVideos)
        assertEquals(2, grid.childCount)
        // Newest first puts new.mp4 in child 0, so child 1 is old.mp4.
        val cell = grid.getChildAt(1)
        // A down and an up at one point just inside the cell form one tap.
        listOf(ACTION_DOWN, ACTION_UP).forEach { grid.dispatchTouchEvent(obtain(0, 0, it, cell.x + 1, cell.y + 1, 0)) }
        val intent = shadowOf(grid.context as MainActivity).nextStartedActivity
        val old = File(dir, "old.mp4").path
        assertEquals(old, intent.getStringExtra("videoPath"))
        // VideoDetailActivity makes its VideoView the content view, so it is the first child here.
        val video = buildActivity(VideoDetailActivity::class.java, intent).setup().get().findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as VideoView
        assertEquals(old, shadowOf(video).videoPath)
        assertTrue(video.isPlaying)
    }

    @Test
    fun webLoadsDesktopPageInDeviceLanguageAndUpCloses() {
        // The locale is set before building, since the loaded URL should end with its language
        // code.
        Locale.setDefault(Locale.FRENCH)
        val web = web().get()
        val webView = web.findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("/fr"))
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.settings.cacheMode)
        assertTrue(webView.settings.userAgentString.contains("Macintosh"))
        web.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(web.isFinishing)
    }

    @Test
    fun loadErrorDialogOpensSettingsRetriesOrCancels() {
        val controller = web()
        var mainFrame = false
        // A dynamic proxy implements WebResourceRequest: getUrl gives an empty Uri, and any other
        // call, such as isForMainFrame, yields the mainFrame flag.
        val request = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, m, _ -> if (m.name == "getUrl") android.net.Uri.EMPTY else mainFrame }
        val error = object : WebResourceError() { override fun getErrorCode() = 0; override fun getDescription() = "" }
        fun fail() = controller.get().findViewById<WebView>(R.id.webView).let { shadowOf(it).webViewClient.onReceivedError(it, request as WebResourceRequest, error) }
        // A failure outside the main frame shows no dialog.
        fail()
        assertNull(ShadowDialog.getLatestDialog())
        mainFrame = true
        // Each click uses the controller's current activity, fails a load, checks the dialog,
        // presses the button and idles the main looper.
        fun click(button: Int) = controller.get().apply {
            fail()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(getString(R.string.error), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
            assertEquals(getString(R.string.no_internet), dialog.findViewById<TextView>(android.R.id.message)!!.text)
            dialog.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(click(BUTTON_NEUTRAL)).nextStartedActivity.action)
        // Retry should recreate the activity, leaving the controller a different instance.
        assertNotSame(click(BUTTON_POSITIVE), controller.get())
        assertTrue(click(BUTTON_NEGATIVE).isFinishing)
    }
}
