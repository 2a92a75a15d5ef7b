/*
 * Helpers build the ad JSON from buttons and pages, and start() serves it twice in one zone with
 * short impression-recheck and event-debounce settings. load() requests the ids and waits for
 * their successes. show() calls showAd and then builds FullScreenAdActivity from the intent the
 * library started, because Robolectric only records started activities. click() polls the
 * activity's view tree for a visible text and clicks it. The tests read the library's state
 * through BillboardComponent: the onboard ad holder gives the current page and the event store
 * gives the pending events.
 */
package ir.tapsell.mediation.billboard

import adserver.AdServer
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import example.ExampleHost
import example.PrintingListener
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.billboard.BillboardElement.LifecycleState
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/** Interstitial and rewarded ads shown full screen, and the events their show reports. */
@RunWith(RobolectricTestRunner::class)
class FullScreenShowTest {
    /**
     * The application whose shadow records the activities the library starts.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val listener = PrintingListener()
    private lateinit var server: AdServer
    private lateinit var registry: AdapterRegistry

    @After
    fun stop() = server.stop()

    /**
     * extra is written right after the onClick value, so it must begin with a comma, as the link's
     * size and position do.
     */
    private fun button(tag: String, onClick: String, extra: String = "") =
        """{"type": "Button", "tag": "$tag", "text": "$tag", "visibility": {"portrait": true, "landscape": true},
            "appearTime": {"type": "EXACT", "delay": 0}, "mandatory": false, "onClick": $onClick $extra}"""

    /**
     * completeDelay fills the page's EXACT completeTime; 1500 in the reward page is its 1.5 s.
     */
    private fun page(tag: String, completeDelay: Long, vararg elements: String) =
        """{"tag": "$tag", "backgroundColor": "#FFFFFF", "completeTime": {"type": "EXACT", "delay": $completeDelay},
            "elements": [${elements.joinToString(",")}]}"""

    /**
     * An INTERNAL DISMISS leaves the current page; on the last page it closes the ad, as the first
     * test shows.
     */
    private val dismiss = """{"type": "INTERNAL", "action": "DISMISS"}"""

    /** Page one: a 120x40 (200x40 in landscape) link at 8,16 and a DISMISS; page two: a DISMISS. */
    private val twoPages = """{"pages": [${page("one", 0,
        button("link", """{"type": "EXTERNAL", "url": "https://example.com/x"}""", """, "size": {
            "portrait": {"width": {"type": "EXACT", "amount": 120}, "height": {"type": "EXACT", "amount": 40}},
            "landscape": {"width": {"type": "EXACT", "amount": 200}, "height": {"type": "EXACT", "amount": 40}}},
            "position": {"portrait": {"left": {"elementTag": "PAGE", "elementSide": "LEFT", "margin": 8},
            "top": {"elementTag": "PAGE", "elementSide": "TOP", "margin": 16}}}"""),
        button("next", dismiss))}, ${page("two", 0, button("close", dismiss))}], "rewardPages": []}"""

    /** One reward page, completed 1.5 s after it is drawn, with a DISMISS. */
    private val rewardPage = """{"pages": [${page("watch", 1500, button("close", dismiss))}], "rewardPages": ["watch"]}"""

    /** Starts the library against a server whose zone holds [ad] twice; [events] can move the event API. */
    private fun start(type: String, ad: String, events: Map<String, String> = emptyMap()) {
        // Two copies of the ad in the zone let two ids load, as the rewarded test needs for r1 and
        // r2.
        server = AdServer(TestHost.inventory(Triple(type, "zone", ad), Triple(type, "zone", ad))).start()
        // 50 ms settings let the impression and the event posts happen within the tests' waits.
        val settings = mapOf("billboardImpressionRecheckInterval" to "50", "billboardEventDebounceTime" to "50")
        registry = TestHost.start(server, settings + events)
    }

    private fun load(vararg ids: String) {
        // The first id's leading "r" chooses the rewarded adapter over the interstitial one.
        if (ids.first().startsWith("r")) registry.rewarded!!.requestNewAd(AdapterRequest.Rewarded("zone", ids.toList()), host, listener)
        else registry.interstitial!!.requestNewAd(AdapterRequest.Interstitial("zone", ids.toList()), host, listener)
        // This counts every onSuccess the listener has recorded, so each test calls load only
        // once, with all of its ids.
        ExampleHost.waitUntil { listener.calls.count { it.startsWith("onSuccess") } == ids.size }
    }

    /** Shows [id] (rewarded if it starts with r) as the host does, and builds the activity the library starts. */
    private fun show(id: String): ActivityController<FullScreenAdActivity> {
        // Impressions are counted before the show, so the wait below sees this show's impression
        // even after an earlier ad's.
        val impressions = listener.calls.count { it == "onAdImpression" }
        if (id.startsWith("r")) registry.rewarded!!.showAd(id, null, host, listener)
        else registry.interstitial!!.showAd(id, null, host, listener)
        // peek waits without consuming the intent; nextStartedActivity then takes it to build the
        // activity.
        ExampleHost.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val controller = Robolectric.buildActivity(FullScreenAdActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        ExampleHost.waitUntil { listener.calls.count { it == "onAdImpression" } > impressions }
        return controller
    }

    private fun ActivityController<FullScreenAdActivity>.click(text: String) {
        // The view is looked up again on each poll, since it may not exist yet or may change when
        // the page turns.
        val view = { get().window.decorView.find(text) }
        ExampleHost.waitUntil { view()?.visibility == View.VISIBLE }
        view()!!.performClick()
    }

    private fun View.find(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    private val component get() = TapsellInternals.getComponent(BillboardComponent::class.java)!!
    /**
     * Takes the last of the holder's ad views and its current page; the !! fails if no page is
     * current.
     */
    private fun currentPage() = component.provideOnboardAdErrors().onboardAdsHolder.adViews.values.last().currentPage()!!

    @Test
    fun anInterstitialShowsFollowsAClickTurnsThePageAndClosesAfterTheLastWithItsEventsPosted() {
        start("INTERSTITIAL", twoPages)
        load("a")
        val shown = show("a")
        val link = shown.get().window.decorView.find("link")!!
        ExampleHost.waitUntil { link.isLaidOut }
        val dpi = app.resources.displayMetrics.densityDpi
        // Converts dp to pixels as value * densityDpi / 160, so at 320 dpi the link would sit at
        // 16,32 and measure 240x80.
        assertEquals(listOf(8, 16, 120, 40).map { it * dpi / 160 }, listOf(link.left, link.top, link.width, link.height))

        shown.click("link")
        ExampleHost.waitUntil { "onAdClicked" in listener.calls }
        // The link's EXTERNAL onClick opens the URL with an ACTION_VIEW intent.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/x", opened.dataString)

        // "next" dismisses page one, and "close" then dismisses page two, the last page, which
        // closes the ad.
        shown.click("next")
        shown.click("close")
        assertNull(shown.get().window.decorView.find("link"))
        ExampleHost.waitUntil { "onAdClosed" in listener.calls }
        assertTrue(shown.get().isFinishing)

        // The wait needs the three events to reach the server and the store to be empty, which
        // shows that sent events leave the store.
        val stored = component.provideEventStore().pendingEvents
        ExampleHost.waitUntil { server.events().size >= 3 && stored.isEmpty() }
        // Sorted by their string form because the posting order is not fixed.
        assertEquals(listOf("CLICK", "CLOSURE", "IMPRESSION"), server.events().map { (it as Map<*, *>)["type"] }.sortedBy { "$it" })
    }

    @Test
    fun anUnloadedIdThrowsAndASecondShowOfOneAdFails() {
        start("INTERSTITIAL", twoPages)
        // An id that was never loaded makes showAd throw at once; reaching the AssertionError
        // means it did not throw.
        try {
            registry.interstitial!!.showAd("never-loaded", null, host, listener)
            throw AssertionError("showAd did not throw")
        } catch (expected: AdNotFoundException) {
        }
        load("a")
        show("a")
        // A second show of an id that was already shown does not throw; it fails through the
        // listener instead.
        registry.interstitial!!.showAd("a", null, host, listener)
        ExampleHost.waitUntil { listener.calls.any { it.startsWith("onAdFailed") } }
        assertEquals("onAdFailed(Internal Error: No ad was found with the provided id.)", listener.calls.last())
    }

    @Test
    fun aRewardComesOnlyAfterTheRewardPageCompletesAndBeforeTheClose() {
        start("REWARDED", rewardPage)
        load("r1", "r2")
        // r1 is closed before its 1.5 s complete time, so its reward page never completes and it
        // earns no reward.
        show("r1").click("close")
        ExampleHost.waitUntil { "onAdClosed" in listener.calls }

        val second = show("r2")
        // Waiting for the page to complete before closing is what earns r2 its reward.
        ExampleHost.waitUntil { currentPage().completed }
        second.click("close")
        ExampleHost.waitUntil { listener.calls.count { it == "onAdClosed" } == 2 }
        // drop(2) skips the two onSuccess calls from the load.
        assertEquals(
            listOf("onAdImpression", "onAdClosed", "onAdImpression", "onRewarded", "onAdClosed"),
            listener.calls.drop(2)
        )
    }

    @Test
    fun pauseAndResumeReachThePageAndARotationReLaysItOutInPlace() {
        start("INTERSTITIAL", twoPages)
        load("a")
        val shown = show("a")
        val elements = currentPage().elements
        shown.pause()
        // Both elements on page one, the link and "next", follow the activity into PAUSED and back
        // into ACTIVE.
        assertEquals(listOf(LifecycleState.PAUSED, LifecycleState.PAUSED), elements.map { it.lifecycleState })
        shown.resume()
        assertEquals(listOf(LifecycleState.ACTIVE, LifecycleState.ACTIVE), elements.map { it.lifecycleState })

        val link = shown.get().window.decorView.find("link")!!
        // "+land" adds the landscape qualifier, and configurationChange delivers it to the
        // activity.
        RuntimeEnvironment.setQualifiers("+land")
        shown.configurationChange()
        // The link takes its 200 dp landscape width, and assertSame shows the same view was laid
        // out again and not rebuilt.
        ExampleHost.waitUntil { link.width == 200 * app.resources.displayMetrics.densityDpi / 160 }
        assertSame(link, shown.get().window.decorView.find("link"))
    }

    @Test
    fun eventsStayStoredWhileTheEventApiIsUnreachable() {
        // Nothing listens on port 1 of the loopback address, so every event post fails.
        start("INTERSTITIAL", twoPages, mapOf("billboardEventApiBaseUrl" to "http://127.0.0.1:1/"))
        load("a")
        show("a")
        // The library's log line for a failed send shows that a post was tried.
        ExampleHost.waitUntil { ShadowLog.getLogs().any { "Failure trying to send ad events." in it.msg } }
        // The impression stays pending in the store, and the server receives nothing.
        assertEquals(listOf("IMPRESSION"), component.provideEventStore().pendingEvents.map { it.type.name })
        assertTrue(server.events().isEmpty())
    }
}
