/*
 * Robolectric tests that start the billboard library through TestHost against a local ad server
 * and check what the start leaves behind. One test checks that the registry handed back holds an
 * adapter for each of the four ad types. Another checks that building the component without the
 * Sentry component throws and leaves the stored core component as it was. The third writes an ad
 * event and a callback report to storage before the start, then waits until the server has
 * received both.
 */
package ir.tapsell.mediation.billboard

import adserver.AdServer
import example.ExampleHost
import ir.tapsell.di.HostComponent
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.sentry.di.SentryComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * JUnit makes a new test instance for each test, so each test starts its own server here, and
     * stop shuts it down afterwards.
     */
    private val server = AdServer(TestHost.INVENTORY).start()

    @After
    fun stop() = server.stop()

    @Test
    fun startHandsTheHostFourAdapters() {
        val registry = TestHost.start(server)
        assertNotNull(registry.interstitial)
        assertNotNull(registry.rewarded)
        assertNotNull(registry.banner)
        assertNotNull(registry.native)
    }

    @Test
    fun buildWithoutSentryFailsAndKeepsTheStoredCore() {
        TestHost.start(server)
        // Taken after a successful start, so the assertSame below checks that the same object is
        // still stored, not just an equal one.
        val core = CoreComponentHolder.coreComponent
        TapsellInternals.removeComponent(SentryComponent::class.java)
        // A second, fresh HostComponent with no settings, passed as both arguments of
        // buildComponent.
        val other = HostComponent(RuntimeEnvironment.getApplication(), emptyMap())
        try {
            BillboardInitializer().buildComponent(other, other)
            // AssertionError is not a ComponentNotAvailableException, so the catch does not
            // swallow it and the test fails if this line is reached.
            throw AssertionError("buildComponent did not fail")
        } catch (expected: ComponentNotAvailableException) {
        }
        assertSame(core, CoreComponentHolder.coreComponent)
    }

    @Test
    fun uploadsLeftFromAnEarlierRunArePostedAtStart() {
        val earlier = HostComponent(RuntimeEnvironment.getApplication(), emptyMap())
        earlier.tapsellMoshi().enhance(JsonAdapterConfigurator)
        // These list names must be the ones the library reads at start; otherwise nothing is
        // posted and the wait below never ends.
        earlier.tapsellStorage().createStoredList("billboard-ad-events", Event::class.java)
            .add(Event.Impression("earlier-ad"))
        earlier.tapsellStorage().createStoredList("billboard-callback-reports", UrlCallbackReport::class.java)
            .add(UrlCallbackReport("earlier-ad", "impression", true))

        TestHost.start(server)

        // Polls until both uploads have arrived, since they are posted in the background after
        // start and single() would fail on an empty list.
        ExampleHost.waitUntil { server.events().isNotEmpty() && server.callbackReports().isNotEmpty() }
        // single() also fails if the leftover event was posted more than once.
        assertEquals("earlier-ad", (server.events().single() as Map<*, *>)["adId"])
        assertEquals("impression", (server.callbackReports().single() as Map<*, *>)["tag"])
    }
}
