package ir.tapsell.mediation.billboard

import adserver.AdServer
import android.app.Activity
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.common.Player.STATE_IDLE
import example.ExampleHost
import example.PrintingListener
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.billboard.utils.media.Player
import ir.tapsell.mediation.billboard.utils.media.ProgressScheduler
import ir.tapsell.utils.common.millis
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import java.util.Locale

/**
 * The video element of the sample rewarded ad, shown as the host shows it. Under Robolectric
 * ExoPlayer decodes nothing but still loads the file from the ad server and plays it on its own
 * clock, which is the main looper's clock: a test moves playback on by advancing that clock.
 */
@RunWith(RobolectricTestRunner::class)
class VideoTest {
    private lateinit var server: AdServer
    private lateinit var screen: ActivityController<FullScreenAdActivity>
    private val listener = PrintingListener()

    @After
    fun stop() = server.stop()

    /** Loads and shows the rewarded ad of [inventory] as the host does; returns its video element. */
    private fun showVideo(inventory: String = TestHost.INVENTORY): VideoElement {
        server = AdServer(inventory).start()
        val app = RuntimeEnvironment.getApplication()
        val rewarded = TestHost.start(server).rewarded!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        rewarded.requestNewAd(AdapterRequest.Rewarded("rewarded-zone", listOf("r1")), activity, listener)
        ExampleHost.waitUntil { "onSuccess(r1)" in listener.calls }
        rewarded.showAd("r1", null, activity, listener)
        ExampleHost.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        screen = Robolectric.buildActivity(FullScreenAdActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        return element("video") as VideoElement
    }

    private fun element(tag: String) = TapsellInternals.getComponent(BillboardComponent::class.java)!!
        .provideOnboardAdErrors().onboardAdsHolder.adViews.values.single().currentPage()!!.elements.single { it.tag == tag }

    /** Advances the main looper's clock in steps of 100 ms until [done] holds. */
    private fun advanceUntil(done: () -> Boolean) = ExampleHost.waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    @Test
    fun videoPlaysTheAdUrlOnTheMainLooperOnItsSurface() {
        val video = showVideo()
        val exo = video.getPlayer()!!.exoPlayer
        assertEquals(Looper.getMainLooper(), exo.applicationLooper)
        assertEquals("${server.baseUrl}media/placeholder.mp4", exo.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertNotEquals(STATE_IDLE, exo.playbackState)
        val surface = findSurface(video.playerView!!)!!
        assertTrue(shadowOf(surface).fakeSurfaceHolder.callbacks.isNotEmpty())
        advanceUntil { exo.isPlaying }
    }

    @Test
    fun anActivityPauseStopsThePlaybackAndItsResumePlaysOn() {
        val exo = showVideo().getPlayer()!!.exoPlayer
        advanceUntil { exo.isPlaying }
        screen.pause()
        ExampleHost.waitUntil { !exo.playWhenReady }
        screen.resume()
        ExampleHost.waitUntil { exo.playWhenReady && exo.isPlaying }
    }

    @Test
    fun progressTicksOnceAnIntervalAndStopsWithThePlayer() {
        val video = showVideo()
        val exo = video.getPlayer()!!.exoPlayer
        advanceUntil { exo.isPlaying }
        var ticks = 0
        val counting = Player.Listeners(mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf(),
            mutableListOf({ _ -> ticks++ }), mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf())
        val scheduler = ProgressScheduler()
        // A second schedule under one id replaces the first. The looper's clock stands still, so
        // the video plays on throughout.
        scheduler.schedule("ticks", millis(100), exo, counting)
        scheduler.schedule("ticks", millis(100), exo, counting)
        val end = System.currentTimeMillis() + 1000
        ExampleHost.waitUntil { System.currentTimeMillis() >= end }
        assertTrue("$ticks ticks in 1 s", ticks in 1..10)

        video.release()
        ExampleHost.waitUntil { scheduler.scheduledTasks.isEmpty() }
    }

    @Test
    fun playbackProgressUpdatesTheCountdownAndTheLoadingBar() {
        val exo = showVideo().getPlayer()!!.exoPlayer
        // A second in: before the half, where the pause layout would pause the video.
        advanceUntil { exo.currentPosition >= 1000 }
        val countdown = element("countdown").view as TextView
        val bar = element("progress").view as ProgressBar
        ExampleHost.waitUntil {
            val left = String.format(Locale("fa"), "%d", (exo.duration - exo.currentPosition) / 1000)
            countdown.text == "Reward in $left s" && bar.progress == (exo.currentPosition * 100 / exo.duration).toInt()
        }
    }

    @Test
    fun muteClickTogglesBetweenSilentAndTheSavedVolume() {
        val exo = showVideo().getPlayer()!!.exoPlayer
        // The mute icon appears at the first quarter (750 ms), reported by the next tick.
        advanceUntil { exo.currentPosition >= 750 }
        ExampleHost.waitUntil { element("mute").appearanceState == BillboardElement.AppearanceState.APPEARED }
        exo.volume = 0.4f
        val mute = element("mute").view!!
        mute.performClick()
        assertEquals(0f, exo.volume)
        mute.performClick()
        assertEquals(0.4f, exo.volume)
    }

    @Test
    fun aVideoTheServerDoesNotHaveFailsTheShow() {
        val inventory = File.createTempFile("inventory", ".json").apply {
            deleteOnExit()
            writeText(File(TestHost.INVENTORY).readText().replace("media/placeholder.mp4", "media/missing.mp4"))
        }
        showVideo(inventory.path)
        // ExoPlayer retries the load on its clock before it reports the error.
        advanceUntil { listener.calls.any { it.startsWith("onAdFailed") } }
    }

    private fun findSurface(view: View): SurfaceView? = when (view) {
        is SurfaceView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findSurface(view.getChildAt(it)) }
        else -> null
    }
}
