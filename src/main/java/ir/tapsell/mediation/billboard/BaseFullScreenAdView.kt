package ir.tapsell.mediation.billboard

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity

/**
 * Draws into a full-screen layout inside the container, then opens FullScreenAdActivity. The ad's
 * current page is laid out later, through an action registered under the ad's contentId.
 */
abstract class BaseFullScreenAdView(content: BillboardAdContent, container: FrameLayout) :
    AdBinder(content, container) {

    var activity: FullScreenAdActivity? = null
    /**
     * Resolved once, when the view is constructed.
     */
    private val pendingActions: AdActionRegistry = getComponent().provideActionRegistry()

    override fun createView(context: Context) {
        val layout = ConstraintLayout(container.context)
        layout.id = ConstraintLayout.generateViewId()
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        this.rootLayout = layout

        container.addView(layout)
    }

    /**
     * The action is stored before the activity starts, and the same contentId goes in the
     * "fullscreen-ad-id" extra. Both must use the same key.
     */
    override fun showAd(context: Context) {
        // Runs once the full screen activity is ready to host the ad layout
        pendingActions.actions[ad.contentId] = {
            rootLayout?.let {
                currentPage()?.apply {
                    elementLayouter.applyLayout(it, elements)
                    val pageLayout = pauseLayout
                    elementViewHolder.apply {
                        val currentLayout = layout
                        // The pause layout is laid out only when both layouts exist. Otherwise it is
                        // skipped without notice.
                        if (currentLayout != null && pageLayout != null) {
                            pageLayout.elements.let { pauseElements -> layouter.applyLayout(currentLayout, pauseElements) }
                        }
                    }
                }
            }
        }
        val intent = Intent(context, FullScreenAdActivity::class.java)
        intent.putExtra("fullscreen-ad-id", ad.contentId)
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * activity stays null until it is assigned. A failure before that closes nothing.
     */
    override fun onDrawFailed() {
        activity?.finishAfterTransition()
    }

}
