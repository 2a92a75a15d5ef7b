/*
 * Tests of loading through the interstitial and banner adapters against the sample inventory
 * served by AdServer. load() requests a zone's ids with a null activity, waits for one callback
 * per id, and returns the calls after clearing them, so each call sees only its own results. The
 * tests cover a normal load, a zone with fewer ads than ids, an unknown zone, a stopped server,
 * and a banner keeping its requested size when shown.
 */
package ir.tapsell.mediation.billboard

import adserver.AdServer
import android.app.Activity
import android.view.ViewGroup
import example.ExampleHost
import example.PrintingListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Loading through the adapters, AdRequestDispatcher, the mappers and the stores. */
@RunWith(RobolectricTestRunner::class)
class LoadTest {
    /**
     * JUnit creates a new instance for each test method, so each test starts its own server and
     * registry.
     */
    private val server = AdServer(TestHost.INVENTORY).start()
    private val registry: AdapterRegistry = TestHost.start(server)
    private val listener = PrintingListener()

    @After
    fun stop() = server.stop()

    private fun load(zone: String, vararg ids: String): List<String> {
        registry.interstitial!!.requestNewAd(AdapterRequest.Interstitial(zone, ids.toList()), null, listener)
        ExampleHost.waitUntil { listener.calls.size == ids.size }
        // The calls are copied before the listener is cleared, so the returned list keeps them.
        return listener.calls.toList().also { listener.calls.clear() }
    }

    @Test
    fun oneIdLoadsAnAd() {
        assertEquals(listOf("onSuccess(a)"), load("interstitial-zone", "a"))
    }

    @Test
    fun threeIdsForAZoneOfTwoAdsGiveTwoSuccessesAndOneNoAd() {
        // The zone holds two ads, so the third id gets "No ad available"; the callbacks come back
        // in id order.
        assertEquals(
            listOf("onSuccess(a)", "onSuccess(b)", "onFailure(c, No ad available)"),
            load("interstitial-zone", "a", "b", "c")
        )
    }

    /** Only the single endpoint answers 404 for an empty zone; the multiple one answers []. */
    @Test
    fun anUnknownZoneFailsEachIdOnEitherEndpoint() {
        val single = load("unknown-zone", "a").single()
        // Only the prefix is checked, because the text after the status code is not fixed by the
        // test.
        assertTrue(single, single.startsWith("onFailure(a, Error trying to fetch new ads: HTTP 404"))
        assertEquals(
            listOf("onFailure(b, No ad available)", "onFailure(c, No ad available)"),
            load("unknown-zone", "b", "c")
        )
    }

    @Test
    fun aStoppedServerFailsEachIdWithTheNetworkError() {
        // Stopping the server first makes the fetch fail at the network level; the rest of the
        // message depends on the exception, so only the prefix is checked.
        server.stop()
        val calls = load("interstitial-zone", "a", "b")
        assertEquals(2, calls.size)
        assertTrue(calls[0], calls[0].startsWith("onFailure(a, Error trying to fetch new ads: "))
        assertTrue(calls[1], calls[1].startsWith("onFailure(b, Error trying to fetch new ads: "))
    }

    @Test
    fun aBannerKeepsItsRequestedSizeForTheShow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        registry.banner!!.requestNewAd(
            AdapterRequest.Banner("banner-zone", listOf("a"), BannerSize.BANNER_300_250), activity, listener
        )
        ExampleHost.waitUntil { listener.calls.isNotEmpty() }
        val container = BannerContainer(activity).also { activity.setContentView(it) }
        registry.banner!!.showAd("a", container, null, activity, listener)
        ExampleHost.waitUntil { container.childCount > 0 }
        val params = container.getChildAt(0).layoutParams as ViewGroup.LayoutParams
        val dpi = activity.resources.displayMetrics.densityDpi
        // 300 and 250 dp converted to pixels as dp * densityDpi / 160.
        assertEquals(300 * dpi / 160, params.width)
        assertEquals(250 * dpi / 160, params.height)
    }
}
