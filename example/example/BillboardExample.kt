// The host's part, played under Robolectric: it starts the library the way the host mediation SDK
// does (with the host stand-in pointed at the ad server stand-in), loads and shows one ad, and
// prints each listener call and what is on screen.
package example

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ir.tapsell.di.HostComponent
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.ad.request.AdapterRequest
import ir.tapsell.mediation.ad.request.BannerSize
import ir.tapsell.mediation.ad.show.AdShowCompletionState
import ir.tapsell.mediation.ad.views.banner.BannerContainer
import ir.tapsell.mediation.ad.views.ntv.NativeAdView
import ir.tapsell.mediation.adnetwork.adapter.AdapterAdStateListener
import ir.tapsell.mediation.adnetwork.adapter.AdapterRegistry
import ir.tapsell.mediation.adnetwork.adapter.init.AdNetworkInitializationListener
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.BillboardInitializer
import ir.tapsell.mediation.billboard.ImageElement
import ir.tapsell.mediation.billboard.TextElement
import ir.tapsell.mediation.billboard.VideoElement
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.mediation.unity.UnityGateway_Provider
import ir.tapsell.sentry.di.SentryComponent
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/** What the host does to start an ad network adapter. */
object ExampleHost {
    fun settings(baseUrl: String) = mapOf(
        "billboardServeApiBaseUrl" to baseUrl,
        "billboardEventApiBaseUrl" to baseUrl,
        "billboardWebviewLoadUrl" to "${baseUrl}webview/index.html",
    )

    /** Builds and starts the library; returns the adapters it hands the host. */
    fun start(context: Context, settings: Map<String, String>): AdapterRegistry {
        // The component is registered under its componentType before customPreInitialize and
        // initialize run, so the later getComponent lookup in run can find it.
        TapsellInternals.registerComponent(SentryComponent::class.java, object : SentryComponent {})
        val host = HostComponent(context, settings)
        val initializer = BillboardInitializer()
        // The same HostComponent is passed for both parameters, and the !! throws if
        // buildComponent returns null.
        initializer.component = initializer.buildComponent(host, host)!!
        TapsellInternals.registerComponent(initializer.componentType, initializer.component)
        initializer.customPreInitialize()
        // The listener's onSuccess is the only place this is set. The !! at the return therefore
        // throws unless initialize has called onSuccess before it returns.
        var adapters: AdapterRegistry? = null
        initializer.initialize(context, AdNetworkConfig("example-app-key"), object : AdNetworkInitializationListener {
            override fun onSuccess(registry: AdapterRegistry) {
                println("initialize: onSuccess")
                adapters = registry
            }
        })
        return adapters!!
    }

    /** Runs what the main looper has been given until [done] holds, or fails after [seconds]. */
    fun waitUntil(seconds: Long = 15, done: () -> Boolean) {
        // The deadline is fixed once; for example, 15 seconds means 15000 ms. done is checked
        // first, so a condition that already holds returns without running the looper. Otherwise
        // each pass runs the queued main-looper tasks and then sleeps 20 ms. check throws
        // IllegalStateException("Timed out") once the deadline has passed.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

/** Prints every call a listener gets, and keeps them for the caller. */
class PrintingListener : AdNetworkRequestListener, AdapterAdStateListener.Interstitial,
    AdapterAdStateListener.Rewarded, AdapterAdStateListener.Banner, AdapterAdStateListener.Native {
    /**
     * call adds and prints while holding the lock on this list.
     */
    val calls = mutableListOf<String>()
    private fun call(text: String) = synchronized(calls) { calls.add(text); println("listener: $text") }
    /**
     * The trailing let {} turns the Boolean from add into Unit, so each override returns Unit.
     */
    override fun onSuccess(id: String, responses: List<AdNetworkFillResponse>) = call("onSuccess($id)").let {}
    override fun onFailure(id: String, message: String, responses: List<AdNetworkFillResponse>) =
        call("onFailure($id, $message)").let {}
    override fun onAdImpression() = call("onAdImpression").let {}
    override fun onAdClicked() = call("onAdClicked").let {}
    override fun onAdFailed(message: String) = call("onAdFailed($message)").let {}
    /**
     * The completion state is not recorded, only that the call happened.
     */
    override fun onAdClosed(completionState: AdShowCompletionState) = call("onAdClosed").let {}
    override fun onRewarded() = call("onRewarded").let {}
}

/**
 * Robolectric supplies the Android classes, the application and the main looper used below.
 */
@RunWith(RobolectricTestRunner::class)
class BillboardExample {
    @Test
    fun run() {
        val type = System.getProperty("example.type", "interstitial")
        val zone = System.getProperty("example.zone", "$type-zone")
        val base = "http://127.0.0.1:${System.getProperty("example.port", "8080")}/"
        val app = RuntimeEnvironment.getApplication()
        val registry = ExampleHost.start(app, ExampleHost.settings(base))
        val listener = PrintingListener()
        val id = "request-1"
        // Robolectric creates, starts and resumes this activity. It serves both the request and
        // the show.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // One request id is sent in the list. The !! throws if the registry holds no adapter for
        // the type, and any other type fails through error().
        when (type) {
            "interstitial" -> registry.interstitial!!.requestNewAd(AdapterRequest.Interstitial(zone, listOf(id)), activity, listener)
            "rewarded" -> registry.rewarded!!.requestNewAd(AdapterRequest.Rewarded(zone, listOf(id)), activity, listener)
            "banner" -> registry.banner!!.requestNewAd(AdapterRequest.Banner(zone, listOf(id), BannerSize.BANNER_320_50), activity, listener)
            "native" -> registry.native!!.requestNewAd(AdapterRequest.Native(zone, listOf(id)), activity, listener)
            else -> error("Unknown ad type $type")
        }
        // The run waits for the listener's first call, either a success or a failure.
        ExampleHost.waitUntil { listener.calls.isNotEmpty() }
        // Anything but onSuccess for this id ends the run early and without failing, so nothing is
        // shown or printed.
        if (listener.calls.first() != "onSuccess($id)") return
        val screen: View = when (type) {
            "banner" -> BannerContainer(activity).also {
                // The container is made the content view before showAd, so it is already in the
                // activity's view tree when the ad is drawn into it.
                activity.setContentView(it)
                registry.banner!!.showAd(id, it, null, activity, listener)
            }
            "native" -> NativeAdView(activity).also {
                activity.setContentView(it)
                registry.native!!.showAd(id, it, null, activity, listener)
            }
            else -> {
                // Interstitial and rewarded ads are shown by starting an activity. The run waits
                // until that start is recorded, then builds FullScreenAdActivity from the recorded
                // intent, which nextStartedActivity consumes. The activity's decor view is the
                // tree printed below.
                if (type == "interstitial") registry.interstitial!!.showAd(id, null, activity, listener)
                else registry.rewarded!!.showAd(id, null, activity, listener)
                ExampleHost.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
                val shown = Robolectric.buildActivity(FullScreenAdActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
                shown.window.decorView
            }
        }
        // A native ad is drawn by the Unity front end, which is told of its show.
        if (type == "native") ExampleHost.waitUntil { UnityGateway_Provider.get().messages.isNotEmpty() }
        else ExampleHost.waitUntil { "onAdImpression" in listener.calls }
        // Gives the first page's timed elements a moment to appear.
        val printAt = System.currentTimeMillis() + 1500
        // waitUntil is used rather than a sleep, so main-looper tasks keep running during the 1.5
        // s. This stays within the default 15 s timeout.
        ExampleHost.waitUntil { System.currentTimeMillis() > printAt }
        println("screen:")
        printViews(screen, "  ")
        println("first page:")
        // This reads the registered BillboardComponent. An ad whose currentPage is null prints
        // nothing.
        val ads = TapsellInternals.getComponent(BillboardComponent::class.java)!!.provideOnboardAdErrors().onboardAdsHolder.adViews
        ads.values.forEach { ad ->
            ad.currentPage()?.elements?.forEach { e ->
                val detail = when (e) {
                    is TextElement -> " text=\"${e.text}\""
                    is ImageElement -> " url=${e.url}"
                    is VideoElement -> " url=${e.url}"
                    else -> ""
                }
                // Each element prints its type, tag and appearance state. Text elements add their
                // text, and image and video elements add their url.
                println("  ${e.type} ${e.tag} ${e.appearanceState}$detail")
            }
        }
        // Every message the gateway holds is printed after the ad's elements.
        UnityGateway_Provider.get().messages.forEach { println("unity: $it") }
    }

    /**
     * The view tree is printed depth first, two more spaces of indent per level. Each line gives
     * the class name and width x height, the text of a TextView, and "(hidden)" for any visibility
     * other than VISIBLE.
     */
    private fun printViews(view: View, indent: String) {
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val shown = if (view.visibility == View.VISIBLE) "" else " (hidden)"
        println("$indent${view.javaClass.simpleName} ${view.width}x${view.height}$text$shown")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}

/** Arguments: ad type (interstitial, rewarded, banner, native), zone, ad server port. */
fun main(args: Array<String>) {
    // The arguments are positional, and a missing one leaves its default. They are set as system
    // properties before runClasses, so run reads them.
    args.getOrNull(0)?.let { System.setProperty("example.type", it) }
    args.getOrNull(1)?.let { System.setProperty("example.zone", it) }
    args.getOrNull(2)?.let { System.setProperty("example.port", it) }
    // Any failure's stack trace is printed, and the exit code is 0 on success and 1 otherwise.
    val result = JUnitCore.runClasses(BillboardExample::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
