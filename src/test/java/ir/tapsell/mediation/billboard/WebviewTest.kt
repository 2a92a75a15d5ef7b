/*
 * Tests of the webview element of an interstitial. Robolectric runs no page, so the LoadedWebView
 * shadow captures the WebView that loadUrl is called on, and the test plays the browser through
 * onPageFinished, onReceivedError and calls on the JavaScript interface. show serves a one-page ad
 * holding a single Webview element, requests and shows it through the interstitial adapter, builds
 * the activity, and waits for the load call. showAndLoad then finishes the load and waits until
 * the element appears. bridge, waitForScript and element all need show to have run first.
 */
package ir.tapsell.mediation.billboard

import adserver.AdServer
import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import example.ExampleHost
import example.PrintingListener
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.billboard.BillboardElement.AppearanceState
import ir.tapsell.mediation.billboard.BillboardElement.LifecycleState
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * The webview element of an interstitial ad, shown as the host shows it. Robolectric's WebView
 * runs no page: the test plays the browser, finishing the load and calling the page's bridge.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebviewTest.LoadedWebView::class])
class WebviewTest {
    /**
     * Assigned in show; the failure test assigns it a second time for a second ad.
     */
    private lateinit var server: AdServer
    private val listener = PrintingListener()
    /**
     * Read when the test instance is built, inside the Robolectric environment.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var screen: ActivityController<FullScreenAdActivity>
    /**
     * Set by show from the shadow's captured view.
     */
    private lateinit var web: WebView

    /** Keeps the web view that loadUrl is called on: the element holds it nowhere before the load. */
    @Implements(WebView::class)
    class LoadedWebView : ShadowWebView() {
        @Implementation
        override fun loadUrl(url: String) {
            // Calling super keeps ShadowWebView's record of the loaded URL, which later code reads
            // through lastLoadedUrl.
            super.loadUrl(url)
            // realView is the WebView this shadow belongs to.
            last = realView as WebView
        }

        companion object {
            /**
             * Shared state: show clears it before building the activity, so only this activity's
             * web view is taken.
             */
            var last: WebView? = null
        }
    }

    @After
    fun stop() = server.stop()

    /**
     * mandatory decides whether a page failure fails the show or only removes the element.
     * loadContent is the content the test later expects in the showAd script.
     */
    private fun ad(mandatory: Boolean) = """{"pages": [{"tag": "web", "backgroundColor": "#000000", "elements": [
        {"type": "Webview", "tag": "web", "visibility": {"portrait": true, "landscape": true},
        "size": {"portrait": {"width": {"type": "MATCH_CONSTRAINT"}, "height": {"type": "MATCH_CONSTRAINT"}},
            "landscape": {"width": {"type": "MATCH_CONSTRAINT"}, "height": {"type": "MATCH_CONSTRAINT"}}},
        "position": {"portrait": {}, "landscape": {}}, "appearTime": {"type": "EXACT", "delay": 0},
        "mandatory": $mandatory, "onClick": {"type": "EXTERNAL", "url": "https://example.com/ad"},
        "loadContent": "<p>A webview ad</p>"}]}], "rewardPages": []}"""

    /** Shows the ad as the host does, up to the web view's load call. */
    private fun show(mandatory: Boolean = true, id: String = "w1") {
        server = AdServer(TestHost.inventory(Triple("INTERSTITIAL", "web-zone", ad(mandatory)))).start()
        val interstitial = TestHost.start(server).interstitial!!
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        interstitial.requestNewAd(AdapterRequest.Interstitial("web-zone", listOf(id)), host, listener)
        ExampleHost.waitUntil { "onSuccess($id)" in listener.calls }
        interstitial.showAd(id, null, host, listener)
        ExampleHost.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Cleared before the activity is built, so the wait below cannot pick up a view from an
        // earlier show.
        LoadedWebView.last = null
        screen = Robolectric.buildActivity(FullScreenAdActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        ExampleHost.waitUntil { LoadedWebView.last != null }
        web = LoadedWebView.last!!
    }

    /** Shows the ad, then plays the browser: the page finishes loading. */
    private fun showAndLoad(mandatory: Boolean = true, id: String = "w1") {
        show(mandatory, id)
        // Plays the browser's part, finishing the load of the URL last passed to loadUrl.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        ExampleHost.waitUntil { element().appearanceState == AppearanceState.APPEARED }
    }

    private fun element() = TapsellInternals.getComponent(BillboardComponent::class.java)!!
        .provideOnboardAdErrors().onboardAdsHolder.adViews.values.single().currentPage()!!.elements.single()

    /**
     * The page's bridge is whatever was added under the name BillboardJSInterface; the cast fails
     * if it is not a WebViewAdBridge.
     */
    private val bridge get() = shadowOf(web).getJavascriptInterface("BillboardJSInterface") as WebViewAdBridge

    /**
     * Only the last evaluated script is compared, so a later script would hide an earlier one.
     */
    private fun waitForScript(script: String) = ExampleHost.waitUntil { shadowOf(web).lastEvaluatedJavascript == script }

    @Test
    fun theConfiguredPageIsLoadedWithTheBridgeThenShowsTheContent() {
        showAndLoad()
        assertEquals(server.webviewUrl, shadowOf(web).lastLoadedUrl)
        assertNotNull(bridge)
        // The load content reaches the page inside a template literal.
        waitForScript("TAPSELL.showAd(`<p>A webview ad</p>`);")
        // The web view is placed directly in the element's view.
        assertSame(element().view, web.parent)
    }

    @Test
    fun aClickReportedByThePageRunsItsAction() {
        showAndLoad()
        // The second argument is an action in the same JSON form as the element's onClick.
        bridge.onAdClicked("content", """{"type": "EXTERNAL", "url": "https://example.com/clicked"}""")
        ExampleHost.waitUntil { "onAdClicked" in listener.calls }
        // An EXTERNAL action shows up as an ACTION_VIEW intent for the URL it carries.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/clicked", intent.dataString)
    }

    @Test
    fun aFailureReportedByThePageFailsTheShowOrDropsAnOptionalElement() {
        showAndLoad(mandatory = true)
        bridge.onAdShowFailure("Could not load")
        ExampleHost.waitUntil { listener.calls.any { it.startsWith("onAdFailed") && "Could not load" in it } }

        // Stops the first server; show then starts and assigns a new one, which stop shuts down
        // after the test.
        server.stop()
        // A new request id keeps this ad apart from the first one.
        showAndLoad(mandatory = false, id = "w2")
        val optional = element()
        bridge.onAdShowFailure("Could not load")
        ExampleHost.waitUntil { optional.lifecycleState == LifecycleState.DESTROYED }
        // The count stays at one, so the failure of the optional element is not reported as a
        // failed show.
        assertEquals(1, listener.calls.count { it.startsWith("onAdFailed") })
    }

    @Test
    @Suppress("DEPRECATION")
    fun aPageThatDoesNotLoadFailsTheShow() {
        show()
        // The four-argument overload, which is why the test suppresses the deprecation warning.
        shadowOf(web).webViewClient.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", server.webviewUrl)
        ExampleHost.waitUntil { listener.calls.any { it.startsWith("onAdFailed") } }
    }

    @Test
    fun pauseResumeAndMuteAreSentToThePage() {
        showAndLoad()
        screen.pause()
        // Each lifecycle step must produce its script before the next step runs, because
        // waitForScript sees only the latest one.
        waitForScript("TAPSELL.pause();")
        screen.resume()
        waitForScript("TAPSELL.resume();")
        bridge.onAdClicked("mute", """{"type": "INTERNAL", "action": "MUTE"}""")
        waitForScript("TAPSELL.toggleMuteState();")
    }
}
