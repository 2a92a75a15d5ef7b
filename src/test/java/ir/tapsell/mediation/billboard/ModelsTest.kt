/*
 * Tests of the JSON models, using a TapsellMoshi enhanced with JsonAdapterConfigurator.
 * inventory() reads the sample inventory and gives each ad its type and an id built from its
 * index. The mapping test runs every ad through BillboardAdMapper.toBillboardAd. It checks that
 * every element type, callback type, trigger state and playback position appears in the sample,
 * then checks individual values. Other tests check the key order of written bodies, the refusal of
 * malformed responses, and how EventStore treats equal events.
 */
package ir.tapsell.mediation.billboard

import adserver.AdServer
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.widget.ProgressBar
import com.squareup.moshi.JsonDataException
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.billboard.BillboardElement.ElementType
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.animation.AnimationConfig
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.size.Padding
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime.VideoRelative.PlaybackPosition
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.moshi.TapsellMoshi
import ir.tapsell.network.model.DeviceInfoModel
import ir.tapsell.utils.common.millis
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The JSON models: the ad response read and mapped, the bodies written, malformed input refused, Event identity. */
@RunWith(RobolectricTestRunner::class)
class ModelsTest {
    /**
     * The tests that start the library pass this server to TestHost.start.
     */
    private val server = AdServer(TestHost.INVENTORY).start()
    private val moshi = TapsellMoshi().apply { enhance(JsonAdapterConfigurator) }
    private val responses = moshi.adapter(AdResponseModel::class.java)

    @After
    fun stop() = server.stop()

    /** The sample inventory's ads, each as (type, ad JSON value with an id). */
    private fun inventory(): List<Pair<AdType, Map<String, Any?>>> {
        val text = File(TestHost.INVENTORY).readText().replace("{{base}}", "http://ads.test/")
        val ads = (moshi.adapter(Any::class.java).fromJson(text) as Map<*, *>)["ads"] as List<*>
        // Ids are "ad-" plus the index, so the third ad is "ad-2" and its pages carry that adId.
        return ads.mapIndexed { i, entry ->
            entry as Map<*, *>
            @Suppress("UNCHECKED_CAST")
            AdType.valueOf(entry["type"] as String) to (entry["ad"] as Map<String, Any?>) + ("id" to "ad-$i")
        }
    }

    @Test
    fun theSampleResponsesMapIntoAdsCarryingEveryValue() {
        TestHost.start(server)
        val ads = inventory().map { (type, json) ->
            BillboardAdMapper.toBillboardAd(responses.fromJsonValue(json)!!, type)
        }
        val pages = ads.flatMap { it.pages }
        // Pause layout elements are included, so elements that appear only there, such as
        // "pause-title", can be found by tag.
        val all = pages.flatMap { it.elements + it.pauseLayout?.elements.orEmpty() }
        // Returns the first element with the tag, cast to the type the caller names.
        fun <T : BillboardElement> tagged(tag: String) = all.first { it.tag == tag }.let {
            @Suppress("UNCHECKED_CAST")
            it as T
        }
        // Each ElementType appears at least once in the sample, so the mapper is exercised for
        // every kind of element.
        assertEquals(ElementType.values().toSet(), all.map { it.type }.toSet())
        assertEquals(Callback.Type.values().toSet(), ads.flatMap { it.callbacks }.map { it.type }.toSet())
        assertEquals(listOf("video-page"), ads[2].rewardPages)
        assertEquals("ad-2", pages[2].adId)
        assertEquals(Color.BLACK, pages[1].backgroundColor)

        // Triggers of each kind, state and playback position, with their delays.
        val triggers = all.flatMap { listOfNotNull(it.appearTime, it.time) } +
            pages.flatMap { listOfNotNull(it.dismissTrigger, it.completeTime) + it.pauseLayout?.appearTime.orEmpty() } +
            ads.flatMap { it.callbacks }.filterIsInstance<Callback.Custom>().map { it.triggerTime }
        assertEquals(TriggerTime.ElementRelative.State.values().toSet(),
            triggers.filterIsInstance<TriggerTime.ElementRelative>().map { it.state }.toSet())
        // Playback positions are compared by class name because only Complete is checked with a
        // value, its delay, below.
        assertEquals(setOf("Start", "Quarter", "Half", "ThreeQuarter", "Complete"),
            triggers.filterIsInstance<TriggerTime.VideoRelative>().map { it.position.javaClass.simpleName }.toSet())
        assertEquals(millis(500), (tagged<ImageElement>("hero").appearTime as TriggerTime.Exact).delay)
        with(tagged<TextElement>("title").appearTime as TriggerTime.ElementRelative) {
            assertEquals(listOf("hero", "APPEAR", millis(300)), listOf(elementTag, state.name, delay))
        }
        with(pages[2].dismissTrigger as TriggerTime.VideoRelative) {
            assertEquals("video", videoTag)
            assertEquals(millis(500), (position as PlaybackPosition.Complete).delay)
        }
        assertEquals(millis(20000), (pages[1].dismissTrigger as TriggerTime.Exact).delay)
        with(pages[2].pauseLayout!!) {
            assertEquals(0.6f, windowDimLevel)
            assertEquals(listOf("pause-title"), elements.map { it.tag })
            assertEquals(PlaybackPosition.Half, (appearTime.single() as TriggerTime.VideoRelative).position)
            assertEquals(millis(1500), (dismissTime.single() as TriggerTime.ElementRelative).delay)
        }

        // Element values: placeholder, shape, size, position, text, colours, clicks and animations.
        with(tagged<ImageElement>("hero")) {
            // The hero image maps its placeholder, shape, percentage width, landscape ratio,
            // position relative to "header", fade animation and mandatory flag.
            assertEquals(Placeholder.Dots("#1565C0", "#F5F5F5", DimensionSize.Exact(8), Shape.Circle, "#90CAF9", 900, 3),
                placeholder)
            assertEquals(Shape.Rounded(12), shape)
            assertEquals(DimensionSize.Percentage(0.9f), getSize().portrait.width)
            assertEquals("16:9", getSize().landscape.dimensionRatio)
            assertEquals(Position.SidePosition("header", Position.ElementSide.BOTTOM, 16), position.portrait.top)
            val fade = AnimationConfig(millis(400), 0, AnimationRepeatMode.RESTART, Easing.DECELERATE)
            assertEquals(listOf(Animation.Fade(listOf(0f, 1f), fade)), animations)
            assertTrue(mandatory)
        }
        assertEquals(Placeholder.Icon("#90A4AE", size = DimensionSize.Exact(24), name = "image"),
            tagged<ImageElement>("logo").placeholder)
        assertEquals(Placeholder.Circular("#FFC107", "#F5F5F5", DimensionSize.Exact(24)),
            tagged<ImageElement>("end-image").placeholder)
        assertEquals(DimensionSize.MatchConstraint, tagged<ImageElement>("end-image").getSize().portrait.height)
        with(tagged<TextElement>("title")) {
            assertEquals(listOf(2, TruncateMode.END, true, DimensionSize.Exact(18)),
                listOf(maxLines, ellipsize, compactPadding, textSize))
            // A translation whose X values are all 0 still maps to two entries.
            assertEquals(listOf(0f, 0f), (animations.single() as Animation.Translation).valuesOfX)
        }
        assertEquals(Int.MAX_VALUE, tagged<TextElement>("cta").maxLines)
        assertEquals(AnimationConfig(millis(600), 1, AnimationRepeatMode.REVERSE, Easing.ACCELERATE_DECELERATE),
            tagged<TextElement>("cta").animations.single().config)
        assertEquals(Padding(24, 0, 24, 0), tagged<TextElement>("banner-cta").getSize().portrait.padding)
        assertEquals(DimensionSize.WrapContent, tagged<TextElement>("banner-cta").getSize().landscape.width)
        with(tagged<IconElement>("mute")) {
            assertEquals(listOf("volume_on", "volume_off", Color.WHITE), listOf(name, secondaryName, color))
            assertEquals(OnClick.Internal(OnClick.Internal.InternalAction.MUTE), onClick)
        }
        assertEquals(90f, (tagged<IconElement>("close").animations.single() as Animation.Rotation).values.last())
        assertEquals(OnClick.Internal(OnClick.Internal.InternalAction.DISMISS), tagged<IconElement>("close").onClick)
        assertEquals(OnClick.External("https://example.com/product?from=banner"),
            tagged<RectangleElement>("frame").onClick)
        with(tagged<VideoElement>("video")) {
            assertEquals(ScaleMode.ZOOM, (getSize() as MediaSize).landscape.resizeMode)
            assertEquals(listOf("http://ads.test/media/placeholder.mp4", Color.BLACK, true),
                listOf(url, shutterColor, keepContentOnReset))
        }
        // createView builds a ProgressBar with a layered drawable, and its background layer's
        // paint carries the track colour from the JSON.
        val track = (tagged<LoadingElement>("spinner").createView(RuntimeEnvironment.getApplication()) as ProgressBar)
            .progressDrawable as LayerDrawable
        assertEquals(Color.parseColor("#E0E0E0"),
            (track.findDrawableByLayerId(android.R.id.background) as ShapeDrawable).paint.color)
        // The "click-unserved" callback keeps its tryCount of 2 after mapping.
        assertEquals(2, ads[1].callbacks.first { it.tag == "click-unserved" }.tryCount)
    }

    @Test
    fun bodiesAreWrittenWithTheirLabelsFirst() {
        // The type label comes first, before the fields of the concrete event.
        val event = moshi.adapter(Event::class.java).toJson(Event.Click("ad-1", "cta"))
        assertTrue(event, event.startsWith("""{"type":"CLICK","adId":"ad-1","elementTag":"cta","time":"""))
        val closure = moshi.adapter(Event::class.java).toJson(Event.Closure("ad-1", listOf(true, false)))
        assertTrue(closure, closure.startsWith("""{"type":"CLOSURE","adId":"ad-1","completionState":[true,false]"""))
        assertEquals("""{"adId":"ad-1","tag":"impression","success":false,"message":"timeout"}""",
            moshi.adapter(UrlCallbackReport::class.java).toJson(UrlCallbackReport("ad-1", "impression", false, "timeout")))
        // The request body nests the ad request under "request", with its type label, followed by
        // the app id and the device info.
        val request = AdRequestModel(AdRequest.Banner("zone-1", BannerSize.BANNER_320_50), "app-1",
            DeviceInfoModel("b", "m", 34, "fa"))
        assertEquals("""{"request":{"type":"BANNER","zoneId":"zone-1","bannerSize":"BANNER_320_50"},"appId":"app-1",""" +
            """"deviceInfo":{"brand":"b","model":"m","osVersion":34,"language":"fa"}}""",
            moshi.adapter(AdRequestModel::class.java).toJson(request))
    }

    @Test
    fun aMalformedResponseIsRefused() {
        val (_, ad) = inventory()[0]
        @Suppress("UNCHECKED_CAST")
        val page = (ad["pages"] as List<Map<String, Any?>>)[0]
        val elements = page["elements"] as List<*>
        // Three inputs, each expected to fail: an ad without pages, a page with an unknown element
        // type, and the third element without its url.
        val broken = listOf(
            ad - "pages",
            ad + ("pages" to listOf(page + ("elements" to elements + mapOf("type" to "Carousel", "tag" to "x")))),
            ad + ("pages" to listOf(page + ("elements" to listOf((elements[2] as Map<*, *>) - "url")))),
        )
        for (json in broken) {
            try {
                responses.fromJsonValue(json)
                // AssertionError is not a JsonDataException, so it escapes the catch and fails the
                // test when an input is accepted.
                throw AssertionError("Accepted $json")
            } catch (expected: JsonDataException) {
            }
        }
    }

    @Test
    fun anEventEqualsItsStoredCopyOnly() {
        // A 600000 ms debounce keeps the store from sending during the test, so pendingEvents
        // keeps what is added.
        TestHost.start(server, mapOf("billboardEventDebounceTime" to "600000"))
        val store = TapsellInternals.getComponent(BillboardComponent::class.java)!!.provideEventStore()
        val adapter = moshi.adapter(Event::class.java)
        val event = Event.Impression("ad-1")
        val copy = adapter.fromJson(adapter.toJson(event))!!
        assertEquals(event, copy)
        // Equality rests on something the JSON round trip preserves beyond the adId, since a new
        // Impression for the same ad is not equal.
        assertNotEquals(event, Event.Impression("ad-1"))

        store.addEvent(event)
        store.addEvent(copy)
        store.addEvent(Event.Impression("ad-1"))
        // The copy equals the original, so the store keeps only one of them plus the separate
        // third event: 2.
        assertEquals(2, store.pendingEvents.size)
        // Removing the copy also removes the original it equals, which leaves only the third
        // event.
        store.pendingEvents.removeAll(listOf(copy))
        assertEquals(listOf("ad-1"), store.pendingEvents.map { it.adId })
        assertNotEquals(event, store.pendingEvents.single())
    }
}
