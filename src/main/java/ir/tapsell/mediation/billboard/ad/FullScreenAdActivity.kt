/*
 * Shows a prepared full-screen ad view as the whole content of an activity and passes the
 * activity's lifecycle on to the billboard code. onCreate fills the injected fields and finds the
 * ad by the "fullscreen-ad-id" string in the launch extras or the saved state. It then attaches
 * itself to that ad and draws it, and if no suitable ad is found the activity finishes. Later back
 * presses, configuration changes, pauses, resumes and the final destroy are routed by the ad's
 * contentId to callbacks and relays held in the injected objects.
 */
package ir.tapsell.mediation.billboard.ad

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import ir.tapsell.internal.TapsellException
import ir.tapsell.internal.TapsellInternals
import ir.tapsell.internal.cpuExecutor
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.AdActionRegistry
import ir.tapsell.mediation.billboard.AdStateNotifier
import ir.tapsell.mediation.billboard.AdStateStore
import ir.tapsell.mediation.billboard.BaseFullScreenAdView
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.NoAdIdLogAction
import ir.tapsell.mediation.billboard.OnboardAdsHolder

class FullScreenAdActivity : Activity() {

    internal lateinit var onboardAdsHolder: OnboardAdsHolder
    internal lateinit var orientationChangeNotifier: AdActionRegistry
    internal lateinit var backButtonClickNotifier: AdStateStore
    internal lateinit var stateNotifier: AdStateNotifier
    private var currentAd: BaseFullScreenAdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        super.onCreate(savedInstanceState)
        try {
            val component = TapsellInternals
                .getComponent(BillboardComponent::class.java)
                ?: throw TapsellException("Unable to get billboard component in ad activity")
            // Injection fills the lateinit fields, and resolveAd reads onboardAdsHolder, so this
            // call must come first.
            component.injectFullScreenAd(this)
            // Launch extras win whenever the intent has any. The saved bundle, which
            // onSaveInstanceState fills under the same key, is read only when the extras are null.
            val info = intent?.extras ?: savedInstanceState
            val ad = resolveAd(info)
            if (ad == null) {
                finishAfterTransition()
                return
            }
            // Setting activity here means the first onResume after creation skips the resume
            // relay.
            ad.activity = this
            registerBackCallback()
            setupView(ad.container)
            ad.draw()
            currentAd = ad
        } catch (e: Exception) {
            Tlog.error("Billboard",
                "Show",
                "Activity",
                "Unknown error occurred in fullscreen ad activity creation",
                e)
            finishAfterTransition()
        }
    }

    private fun resolveAd(bundle: Bundle?): BaseFullScreenAdView? {
        val id = bundle?.getString("fullscreen-ad-id")
        if (id == null) cpuExecutor(NoAdIdLogAction)
        return id?.run {
            val adView = onboardAdsHolder[this]
            // Any holder entry that is not a BaseFullScreenAdView, including null, is logged and
            // treated as no ad.
            if (adView !is BaseFullScreenAdView) {
                cpuExecutor(NoFullScreenAdLogAction(this))
                null
            } else {
                adView
            }
        }
    }

    private fun registerBackCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the back gesture reaches this callback, registered at
            // priority 1000.
            onBackInvokedDispatcher.registerOnBackInvokedCallback(1000) {
                currentAd?.run {
                    backButtonClickNotifier.backPressCallbacks[ad.contentId]?.forEach { it() }
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        currentAd?.run {
            backButtonClickNotifier.backPressCallbacks[ad.contentId]?.forEach { it() }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        currentAd?.run {
            orientationChangeNotifier.actions[ad.contentId]?.invoke()
            // Returning Unit keeps the run block non-null. The error below is therefore logged
            // only when there is no current ad, not when no action is registered.
            Unit
        } ?: Tlog.error("Billboard",
            "Activity",
            "Config change was called while no ad info was available.")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        currentAd?.run {
            outState.putString("fullscreen-ad-id", ad.contentId)
        } ?: Tlog.error("Billboard",
            "Activity",
            "Saved instance was called while no ad info was available.")
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        currentAd?.run {
            // The relay fires only on a resume that follows onPause, which clears activity.
            // Example: create, then resume (no relay), then pause (pause relay), then resume
            // (resume relay, and activity is set again).
            if (activity == null) {
                val id = ad.contentId
                Tlog.trace("Billboard", "Show", "Triggering ad resume")
                stateNotifier.resumeRelay.accept(id)
                activity = this@FullScreenAdActivity
            }
        } ?: Tlog.error("Billboard",
            "Activity",
            "Cannot trigger ad resume due to missing ad info.")
    }

    override fun onPause() {
        super.onPause()
        currentAd?.run {
            this.activity = null
            val id = ad.contentId
            Tlog.trace("Billboard", "Show", "Triggering ad pause")
            stateNotifier.pauseRelay.accept(id)
        } ?: Tlog.error("Billboard",
            "Activity",
            "Cannot trigger ad resume due to missing ad info.")
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a re-creation caused by a configuration change, no destroy is triggered. The new
        // instance looks the ad up again through the id saved in onSaveInstanceState.
        if (!isChangingConfigurations) {
            currentAd?.run {
                stateNotifier.triggerDestroy(ad.contentId)
            }
        }
    }

    private fun setupView(container: View) {
        (container.parent as? ViewGroup)?.removeView(container)
        setContentView(container)
    }
}
