/*
 * Robolectric tests of element timing on a shown interstitial, measured against the wall clock.
 * Each ad is built from JSON by page, rect, image, exact and after, served from a fresh AdServer
 * through a temporary inventory, and shown by show. show subscribes to the appear relay so that
 * appeared holds each tag's first appearance time, then records start just before the activity is
 * started. appearedAt, elapsed and waitUntilElapsed measure from start. The time windows are wide
 * because real time and background schedulers are involved.
 */
package ir.tapsell.mediation.billboard

import adserver.AdServer
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import example.ExampleHost
import example.PrintingListener
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.billboard.BillboardElement.AppearanceState
import ir.tapsell.mediation.billboard.BillboardElement.LifecycleState
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.utils.common.fetchOrCreate
import ir.tapsell.utils.common.rx.justDo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap

/** Timed appear and hide, page timers, the pause layout and appear animations, on a shown interstitial. */
@RunWith(RobolectricTestRunner::class)
class TimingTest {
    /**
     * Nullable because show creates the server inside each test; stop skips it if show never ran.
     */
    private var server: AdServer? = null
    /**
     * Wall-clock time taken in show just before the activity starts; every elapsed time is
     * measured from it.
     */
    private var start = 0L
    /**
     * A concurrent map because it is written from the appear relay's callback while the test
     * thread reads it.
     */
    private val appeared = ConcurrentHashMap<String, Long>()

    @After
    fun stop() {
        server?.stop()
    }

    @Test
    fun elementsAppearAndHideOnTheirTriggersAndAnimate() {
        // Five elements: late at 2000 ms; ack at once and hidden right after its click; anchor at
        // 300 ms with a 200 ms rotation from 0 to 90 degrees; follower 600 ms after anchor
        // appears; twice at once and hidden 800 ms after its click.
        show(page("main", rect("late", exact(2000)),
            rect("ack", exact(0), ""","hideTime": ${after("ack", "CLICK", 0)}"""),
            rect("anchor", exact(300), ""","appearAnimations": [{"type": "ROTATION", "values": [0.0, 90.0],
                "config": {"duration": 200, "interpolator": "LINEAR"}}]"""),
            rect("follower", after("anchor", "APPEAR", 600)),
            rect("twice", exact(0), ""","hideTime": ${after("twice", "CLICK", 800)}""")))

        ExampleHost.waitUntil(2) { shown("ack") }
        element("ack").view!!.performClick()
        ExampleHost.waitUntil(2) { !shown("ack") }

        val anchorAt = appearedAt("anchor")
        // Advancing the main looper by 300 ms runs the 200 ms linear rotation to its end, so the
        // rotation reads 90.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(90f, element("anchor").view!!.rotation)
        val followerAt = appearedAt("follower")
        // The nominal gap is 600 ms; the window of 550 to 1100 ms allows for scheduling delay.
        assertTrue("follower at $followerAt, anchor at $anchorAt", followerAt - anchorAt in 550..1100)

        // At 1000 ms the late element, due at 2000 ms, must not be shown yet.
        waitUntilElapsed(1000)
        assertFalse(shown("late"))
        val lateAt = appearedAt("late")
        assertTrue("late element at $lateAt ms", lateAt in 1950..2600)

        // A second click starts the hide delay again, and the first one's timer no longer counts.
        element("twice").view!!.performClick()
        // The second click comes about 400 ms after the first, halfway through the first hide
        // delay.
        waitUntilElapsed(elapsed() + 400)
        element("twice").view!!.performClick()
        val againAt = elapsed()
        ExampleHost.waitUntil(3) { !shown("twice") }
        // Example: with clicks at t and t+400, a first timer that still counted would hide the
        // element at t+800, only 400 ms after the second click, and fail this 750 ms check.
        assertTrue("hidden ${elapsed() - againAt} ms after the second click", elapsed() - againAt >= 750)
    }

    @Test
    fun imagesOfOneUrlAllShowIt() {
        show(page("main", image("first"), image("second")))
        // Both images use the same placeholder URL; the wait ends only when each ImageView has its
        // own drawable.
        ExampleHost.waitUntil { listOf("first", "second").all { (element(it) as ImageElement).imageView?.drawable != null } }
    }

    @Test
    fun anActivityPauseDelaysATimerByThePause() {
        // The timed element is due 800 ms after anchor appears.
        val activity = show(page("main", rect("anchor", exact(0)), rect("timed", after("anchor", "APPEAR", 800))))
        val from = appearedAt("anchor")

        waitUntilElapsed(from + 200)
        // The pause runs from about from+200 to from+600, so roughly 400 ms.
        activity.pause()
        val pausedAt = elapsed()
        waitUntilElapsed(from + 600)
        activity.resume()
        val pause = elapsed() - pausedAt

        // A timer left running, or an old run left in the executor, would show it 800 ms on.
        waitUntilElapsed(from + 1000)
        // Without the pause the timer would have fired at from+800, so the element must still be
        // hidden at from+1000.
        assertFalse(shown("timed"))
        val timedAfter = appearedAt("timed") - from
        // Example: a 400 ms pause gives a window of 1150 to 1700 ms after anchor appeared.
        assertTrue("shown $timedAfter ms on, after a $pause ms pause",
            timedAfter in 800 + pause - 50..800 + pause + 500)
    }

    @Test
    fun thePauseLayoutComesAndGoesAndThePageMovesOnByItself() {
        // The pause layout appears 300 ms after the show and dims the window at level 0.5. It
        // holds dim-label, which is shown at once, and is dismissed 400 ms after dim-label
        // appears.
        val pauseLayout = """"pauseLayout": {"appearTime": [${exact(300)}], "windowDimLevel": 0.5,
            "dismissTime": [${after("dim-label", "APPEAR", 400)}], "elements": [${rect("dim-label", exact(0))}]}"""
        // The first page is dismissed at 1300 ms, which moves the ad on to the second page.
        show(page("first", rect("base", exact(0)), extra = """"dismissTime": ${exact(1300)}, $pauseLayout"""),
            page("second", rect("next", exact(0))))
        val holder = TapsellInternals.getComponent(BillboardComponent::class.java)!!.provideElementViewHolder()

        ExampleHost.waitUntil(2) { holder.layout?.visibility == View.VISIBLE && shown("dim-label") }
        val shownAt = elapsed()
        val layer = holder.layout!!
        // 280 leaves a little slack below the 300 ms appear time.
        assertTrue("layer at $shownAt ms", shownAt >= 280)
        assertSame(ad().rootLayout, layer.parent)
        assertSame(layer, element("dim-label").view!!.parent)
        // The test expects a dim level of 0.5 as a black ColorDrawable with alpha 0x80.
        assertEquals(0x80000000.toInt(), (layer.background as ColorDrawable).color)
        // While the layer is up, the page's own element is held in the paused state.
        assertEquals(LifecycleState.ONSCREEN_PAUSED, element("base").lifecycleState)

        ExampleHost.waitUntil(2) { layer.visibility != View.VISIBLE }
        val layerFor = elapsed() - shownAt
        // The nominal time is 400 ms after dim-label appears.
        assertTrue("layer shown for $layerFor ms", layerFor in 350..900)
        assertEquals(LifecycleState.ACTIVE, element("base").lifecycleState)
        assertEquals(AppearanceState.DISAPPEARED, element("dim-label").appearanceState)

        // The page's dismiss timer stands still while the pause layout is up.
        val base = element("base")
        ExampleHost.waitUntil(3) { ad().currentPage()!!.tag == "second" }
        // Example: with the layer up for 400 ms, the page may move on no sooner than 1300 + 400 −
        // 100 = 1600 ms after the show.
        assertTrue("moved on at ${elapsed()} ms", elapsed() >= 1300 + layerFor - 100)
        assertEquals(LifecycleState.DESTROYED, base.lifecycleState)
        ExampleHost.waitUntil(2) { shown("next") }
    }

    private fun show(vararg pages: String): ActivityController<FullScreenAdActivity> {
        // A single interstitial ad whose pages are the given JSON strings, with no reward pages.
        val ad = """{"pages": [${pages.joinToString()}], "rewardPages": []}"""
        val server = AdServer(TestHost.inventory(Triple("INTERSTITIAL", "timing-zone", ad))).start()
        this.server = server
        // TestHost.start clears the shared providers before starting, so state from an earlier
        // test is not reused.
        val registry = TestHost.start(server)
        val app = RuntimeEnvironment.getApplication()
        val listener = PrintingListener()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // "r" is the request id; the listener records calls as strings such as onSuccess(r).
        registry.interstitial!!.requestNewAd(AdapterRequest.Interstitial("timing-zone", listOf("r")), host, listener)
        ExampleHost.waitUntil { listener.calls.isNotEmpty() }
        assertEquals("onSuccess(r)", listener.calls.first())
        registry.interstitial!!.showAd("r", null, host, listener)
        // Under Robolectric showAd's activity start is only recorded; the test builds that
        // activity itself below.
        ExampleHost.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Each element's appearance time, taken on the element's appeared relay as it happens.
        TapsellInternals.getComponent(BillboardComponent::class.java)!!.provideStateMaps().appearMap
            .fetchOrCreate(ad().ad.contentId).justDo { appeared.putIfAbsent(it, System.currentTimeMillis()) }
        // The appear subscription above is made before the activity is created, so no early
        // appearance is missed.
        val activity = Robolectric.buildActivity(FullScreenAdActivity::class.java, shadowOf(app).nextStartedActivity)
            .create()
        // The ad is drawn, and its timers set, at the end of onCreate.
        start = System.currentTimeMillis()
        // Runs the rest of the lifecycle and returns the controller so that tests can pause and
        // resume the screen.
        return activity.start().postCreate(null).resume().visible()
    }

    /**
     * single() expects exactly one onboard ad view.
     */
    private fun ad() = TapsellInternals.getComponent(BillboardComponent::class.java)!!
        .provideOnboardAdErrors().onboardAdsHolder.adViews.values.single()

    /**
     * Pause-layout elements are searched too, so that dim-label can be found.
     */
    private fun element(tag: String) = ad().currentPage()!!.let { it.elements + it.pauseLayout?.elements.orEmpty() }
        .single { it.tag == tag }

    private fun shown(tag: String) = element(tag).let {
        // An element counts as shown only if it is in the appeared state and its view is also
        // visible.
        it.appearanceState == AppearanceState.APPEARED && it.view?.visibility == View.VISIBLE
    }

    private fun elapsed() = System.currentTimeMillis() - start

    private fun waitUntilElapsed(millis: Long) = ExampleHost.waitUntil { elapsed() >= millis }

    /** Milliseconds from the show to the element's appearance. */
    private fun appearedAt(tag: String): Long {
        ExampleHost.waitUntil(3) { shown(tag) }
        // getValue throws if the tag was never recorded; the wait on shown comes first.
        return appeared.getValue(tag) - start
    }

    /**
     * extra is added after the elements, with a comma only when it is not empty.
     */
    private fun page(tag: String, vararg elements: String, extra: String = "") =
        """{"tag": "$tag", "backgroundColor": "#FFFFFF", "elements": [${elements.joinToString()}]""" +
            (if (extra.isEmpty()) "" else ", $extra") + "}"

    /**
     * extra is appended directly after onClick, so callers begin it with a comma.
     */
    private fun rect(tag: String, appearTime: String, extra: String = "") =
        """{"type": "Rectangle", "tag": "$tag", "size": {}, "position": {}, "backgroundColor": "#1565C0",
            "visibility": {"portrait": true, "landscape": true}, "appearTime": $appearTime, "mandatory": false,
            "onClick": {"type": "INTERNAL", "action": "MUTE"}$extra}"""

    private fun image(tag: String) =
        """{"type": "Image", "tag": "$tag", "size": {}, "position": {}, "url": "{{base}}media/placeholder.png",
            "visibility": {"portrait": true, "landscape": true}, "appearTime": ${exact(0)}, "mandatory": true,
            "onClick": {"type": "INTERNAL", "action": "MUTE"}}"""

    private fun exact(millis: Long) = """{"type": "EXACT", "delay": $millis}"""

    /**
     * These tests use APPEAR and CLICK as the state.
     */
    private fun after(tag: String, state: String, millis: Long) =
        """{"type": "ELEMENT_RELATIVE", "elementTag": "$tag", "state": "$state", "delay": $millis}"""
}
