/*
 * Robolectric tests that drive the banner and native adapters returned by TestHost against a local
 * AdServer, reading the callbacks that PrintingListener records in order. Each test follows the
 * same path: request an ad, wait with ExampleHost.waitUntil for its single onSuccess, show it in a
 * container set as the activity's content, and check what was drawn or sent. It then destroys the
 * ad and expects a second destroy of the same id to throw AdNotFoundException with the DESTROY
 * stage. The server is assigned inside each test, and the @After hook stops it.
 */
package ir.tapsell.mediation.billboard

import adserver.AdServer
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import example.ExampleHost
import example.PrintingListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.adapter.ErrorStage
import ir.tapsell.mediation.unity.UnityGateway_Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BannerNativeTest {
    private lateinit var server: AdServer
    /**
     * Reads the native show and destroy message bodies into plain maps, so they can be compared
     * with mapOf values.
     */
    private val moshi = Moshi.Builder().build().adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )
    /**
     * setup() takes the activity through create, start and resume, so it can hold content views
     * and record the activities it starts.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val listener = PrintingListener()

    @After
    fun stop() = server.stop()

    @Test
    @Config(qualifiers = "xhdpi")
    fun bannerShowsAtItsSizeReportsAndIsDestroyed() {
        server = AdServer(TestHost.INVENTORY).start()
        val banner = TestHost.start(server).banner!!
        // Not the 320x50 the library falls back to, and in pixels at 2x density.
        banner.requestNewAd(AdapterRequest.Banner("banner-zone", listOf("b1"), BannerSize.BANNER_300_250), activity, listener)
        ExampleHost.waitUntil { listener.calls.isNotEmpty() }
        assertEquals(listOf("onSuccess(b1)"), listener.calls)
        val container = BannerContainer(activity).also { activity.setContentView(it) }

        banner.showAd("b1", container, null, activity, listener)
        // The banner is laid out asynchronously, so its frame is read only after the impression is
        // reported.
        ExampleHost.waitUntil { "onAdImpression" in listener.calls }
        val frame = container.getChildAt(0) as FrameLayout
        assertEquals(600, frame.layoutParams.width)
        assertEquals(500, frame.layoutParams.height)
        val texts = texts(frame)
        assertTrue(texts.toString(), texts.keys.containsAll(listOf("A sample banner", "Open")))
        // Clicking the visible "Open" text follows the ad's external link, and the shadow
        // application records the started intent so its URL can be checked.
        texts.getValue("Open").performClick()
        ExampleHost.waitUntil { "onAdClicked" in listener.calls }
        assertEquals("https://example.com/product?from=banner", shadowOf(activity.application).nextStartedActivity.dataString)

        banner.destroyBanner("b1")
        // The destroy empties the container asynchronously, so the test waits for it before
        // checking that the id is gone.
        ExampleHost.waitUntil { container.childCount == 0 }
        val unknown = assertThrows(AdNotFoundException::class.java) { banner.destroyBanner("b1") }
        assertEquals(ErrorStage.DESTROY, unknown.stage)
    }

    @Test
    fun nativeShowsThroughUnityAndIsDestroyed() {
        // The sample native ad with its media URL made other than its logo's, so a swap of the two shows.
        val sample = File(TestHost.INVENTORY).readText()
        // Group 1 captures the text that follows the file name and "$1" puts it back, so the
        // replace changes only that occurrence's file name to media.png.
        val media = Regex("placeholder\\.png(\",\\s*\"placeholder\": \\{\"type\": \"CIRCULAR\")")
        // A temporary copy of the inventory, so the shared sample file is left unchanged.
        val inventory = File.createTempFile("native", ".json").apply { deleteOnExit() }
        inventory.writeText(sample.replace(media, "media.png$1"))
        server = AdServer(inventory.path).start()
        val native = TestHost.start(server).native!!
        native.requestNewAd(AdapterRequest.Native("native-zone", listOf("n1")), activity, listener)
        ExampleHost.waitUntil { listener.calls.isNotEmpty() }
        assertEquals(listOf("onSuccess(n1)"), listener.calls)
        val view = NativeAdView(activity).also { activity.setContentView(it) }
        // Each entry pairs an event name with its JSON body, as the destructuring and first/second
        // below show; the same list is read again after the destroy.
        val messages = UnityGateway_Provider.get().messages

        native.showAd("n1", view, null, activity, listener)
        // The library draws nothing into the view (the Unity front end does): a view stands in.
        ExampleHost.waitUntil { (native as NativeAdRegistry).adContainers["n1"] === view.container }
        // The added child makes the later wait for an empty container a real check that the
        // destroy cleared it.
        view.container.addView(View(activity))
        // single() also asserts that the show sent exactly one message.
        val (event, json) = messages.single()
        assertEquals("OnBillboardNativeAdShow", event)
        val show = moshi.fromJson(json)!!
        // contentId is not fixed by the inventory, so it is left out here and later compared with
        // the billboardAdId in the destroy message.
        val content = show["content"] as Map<*, *>
        assertEquals("n1", show["mediationAdId"])
        assertEquals(
            mapOf(
                "headline" to "A sample native ad", "description" to "A short description of the sample native ad.",
                "logoUrl" to "${server.baseUrl}media/placeholder.png", "cta" to "Install",
                "imageUrl" to "${server.baseUrl}media/media.png"
            ),
            content.filterKeys { it != "contentId" }
        )

        native.destroyAd("n1")
        // Waits for both effects of the destroy: the second Unity message and the emptied
        // container.
        ExampleHost.waitUntil { messages.size == 2 && view.container.childCount == 0 }
        assertEquals("OnBillboardNativeAdDestroy", messages[1].first)
        assertEquals(mapOf("mediationAdId" to "n1", "billboardAdId" to content["contentId"]), moshi.fromJson(messages[1].second))
        val second = assertThrows(AdNotFoundException::class.java) { native.destroyAd("n1") }
        assertEquals(ErrorStage.DESTROY, second.stage)
    }

    /** The shown text views under [view], by their text. */
    private fun texts(view: View): Map<String, TextView> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) mapOf(view.text.toString() to view) else emptyMap()
        is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.fold(emptyMap()) { a, b -> a + b }
        else -> emptyMap()
    }
}
