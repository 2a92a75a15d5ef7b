/*
 * Robolectric tests of the URL callbacks that a banner ad declares. showBanner builds a one-page
 * banner whose callbacks array holds the JSON strings from callback(), serves it from AdServer,
 * and shows it. The server records each hit on a callback URL and each report the library posts
 * about one. The first test checks that answered URLs are hit once and reported unless reporting
 * is switched off. The second checks that a failing URL is tried tryCount times and then reported
 * with its HTTP status text.
 */
package ir.tapsell.mediation.billboard

import adserver.AdServer
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import example.ExampleHost
import example.PrintingListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallbackUrlTest {
    private lateinit var server: AdServer
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val listener = PrintingListener()

    @After
    fun stop() = server.stop()

    @Test
    fun answeredUrlsAreCalledOnceAndReportedAfterTheDebounce() {
        // One attempt each: a URL retried after it answered would at once give a failure report.
        val container = showBanner(
            callback("IMPRESSION", "impression", "{{base}}callback/impression", tryCount = 1),
            callback("IMPRESSION", "unreported", "{{base}}callback/unreported", tryCount = 1, report = false),
            callback("CLICK", "click", "{{base}}callback/click", tryCount = 1),
            callback("CLOSURE", "closure", "{{base}}callback/closure", tryCount = 1),
        )
        // The page is dismissed (the closure) when its box is clicked.
        clickable(container)!!.performClick()

        // Four URLs are hit, but "unreported" has its reports turned off, so three reports are the
        // most that can arrive.
        ExampleHost.waitUntil { server.callbackReports().size >= 3 }
        // The hits are sorted because the test does not fix the order in which the callbacks fire.
        assertEquals(
            listOf("/callback/click", "/callback/closure", "/callback/impression", "/callback/unreported"),
            server.callbackHits().sorted()
        )
        val reports = server.callbackReports().map { it as Map<*, *> }
        assertTrue(reports.toString(), reports.all { it["success"] == true && it["message"] == null })
        assertEquals(listOf("click", "closure", "impression"), reports.map { it["tag"] as String }.sorted())
        // Every report carries the id of the one banner shown.
        assertEquals(1, reports.map { it["adId"] }.toSet().size)
    }

    @Test
    fun failingUrlIsTriedItsTryCountThenReportedWithItsMessage() {
        // The server answers 404 outside /callback/; the second try waits out the 30 s backoff.
        showBanner(callback("IMPRESSION", "missing", "{{base}}missing", tryCount = 2))
        // Taken once showBanner has returned, which happens only after the impression that fires
        // the callback.
        val shown = System.currentTimeMillis()

        // A third try would come 60 s after the second, past this wait.
        ExampleHost.waitUntil(seconds = 50) { server.callbackReports().isNotEmpty() }
        // A gap of at least 30 s shows that the second try waited out the backoff and was not sent
        // immediately.
        assertTrue(System.currentTimeMillis() - shown >= 30_000)
        val report = server.callbackReports().single() as Map<*, *>
        // With tryCount 2, the two failed tries produce one failure report carrying the tag,
        // false, and the server's status line.
        assertEquals(listOf("missing", false, "HTTP 404 Not Found"), listOf(report["tag"], report["success"], report["message"]))
    }

    /**
     * Depth-first search for the first view that has a click listener, which here is the box;
     * returns null if none has one.
     */
    private fun clickable(view: View): View? = if (view.hasOnClickListeners()) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it)) } }

    /**
     * report sets both successReport and failureReport, so false silences every report for that
     * URL.
     */
    private fun callback(type: String, tag: String, url: String, tryCount: Int, report: Boolean = true) =
        """{"type": "$type", "tag": "$tag", "url": "$url", "tryCount": $tryCount,
            "successReport": $report, "failureReport": $report}"""

    /** Loads and shows a one-page banner holding one box, whose click dismisses the page. */
    private fun showBanner(vararg callbacks: String): BannerContainer {
        // The same exact 40 by 40 size serves both orientations.
        val size = """{"width": {"type": "EXACT", "amount": 40}, "height": {"type": "EXACT", "amount": 40}}"""
        val ad = """{"pages": [{"tag": "page", "backgroundColor": "#FFFFFF",
            "dismissTime": {"type": "ELEMENT_RELATIVE", "elementTag": "box", "state": "CLICK", "delay": 0},
            "elements": [{"type": "Rectangle", "tag": "box", "backgroundColor": "#1565C0",
                "size": {"portrait": $size, "landscape": $size}, "position": {"portrait": {}, "landscape": {}},
                "visibility": {"portrait": true, "landscape": true}, "appearTime": {"type": "EXACT", "delay": 0},
                "mandatory": false, "onClick": {"type": "EXTERNAL", "url": "https://example.com/"}}]}],
            "rewardPages": [], "callbacks": [${callbacks.joinToString(",")}]}"""
        // TestHost.inventory builds an inventory from (type, zone, ad JSON) triples; here it holds
        // one banner in "zone".
        server = AdServer(TestHost.inventory(Triple("BANNER", "zone", ad))).start()
        // A 500 ms report debounce keeps the reports inside the waits of both tests.
        val banner = TestHost.start(server, mapOf("billboardCallbackReportDebounceTime" to "500")).banner!!
        banner.requestNewAd(AdapterRequest.Banner("zone", listOf("b1"), BannerSize.BANNER_320_50), activity, listener)
        ExampleHost.waitUntil { listener.calls.isNotEmpty() }
        val container = BannerContainer(activity).also { activity.setContentView(it) }
        banner.showAd("b1", container, null, activity, listener)
        // The container is returned only after the impression, so the impression callbacks have
        // already been triggered.
        ExampleHost.waitUntil { "onAdImpression" in listener.calls }
        return container
    }
}
