/*
 * Builds an ad's element views inside a ConstraintLayout, sizes and positions them for the current
 * screen orientation, and schedules when each one appears and hides. attachElements is the entry
 * point: it reuses or creates each element's view, adds it, installs click listeners, then calls
 * applyLayout and scheduleElements in that order. applyLayout clones the layout's current
 * constraints, rewrites every element's size, ratio, padding, visibility and edge anchors, and
 * applies them once at the end. Appear and hide callbacks go through the shared
 * AdTriggerScheduler, keyed by ad id and element tag.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.MATCH_CONSTRAINT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.constraintlayout.widget.ConstraintSet.WRAP_CONTENT
import ir.tapsell.internal.log.Tlog
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.RatioPatterns
import ir.tapsell.mediation.billboard.ad.draw.timing.AdTriggerScheduler

class ElementLayouter(
    private val context: Context, private val triggerScheduler: AdTriggerScheduler
) {
    fun applyLayout(
        constraintLayout: ConstraintLayout, elements: List<BillboardElement>
    ) {
        // Cloning keeps constraints of views not in the list, while each element's own are cleared
        // before rebuilding, so calling again, for instance after an orientation change, does not
        // stack old anchors.
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        for (element in elements) {
            // remove previous constraints
            constraintSet.clear(element.elementId)

            element.view?.let { view ->
                val sizeOrientation = when (context.resources.configuration.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> element.getSize().landscape
                    else -> element.getSize().portrait
                }
                // With neither dimension given, the element fills the space between its anchors on
                // both axes.
                if (sizeOrientation.width == null && sizeOrientation.height == null) {
                    constraintSet.constrainWidth(view.id, MATCH_CONSTRAINT)
                    constraintSet.constrainHeight(view.id, MATCH_CONSTRAINT)
                }
                sizeOrientation.height?.let {
                    when (it) {
                        DimensionSize.MatchConstraint -> constraintSet.constrainHeight(
                            view.id, MATCH_CONSTRAINT
                        )
                        is DimensionSize.Exact -> constraintSet.constrainHeight(
                            view.id, it.amount.dpToPixels(context)
                        )
                        is DimensionSize.Percentage -> {
                            val safeHeight = it.amount
                            // Percentages are fractions of the parent and valid only strictly
                            // between 0 and 1: 0.5 gives half the parent height, while 0, 1 or 1.5
                            // are logged and fall back to MATCH_CONSTRAINT.
                            val validHeight = safeHeight < 1 && safeHeight > 0
                            if (!validHeight) {
                                Tlog.error(
                                    "Billboard", "Draw", "Invalid value was provided for element size.",
                                    "Value" to safeHeight
                                )
                            }
                            if (validHeight) {
                                constraintSet.constrainPercentHeight(view.id, safeHeight)
                            } else {
                                constraintSet.constrainHeight(view.id, MATCH_CONSTRAINT)
                            }
                        }
                        DimensionSize.WrapContent -> constraintSet.constrainHeight(
                            view.id, WRAP_CONTENT
                        )
                    }
                }
                sizeOrientation.width?.let {
                    when (it) {
                        DimensionSize.MatchConstraint -> constraintSet.constrainWidth(view.id, MATCH_CONSTRAINT)
                        is DimensionSize.Exact -> constraintSet.constrainWidth(
                            view.id, it.amount.dpToPixels(context)
                        )
                        is DimensionSize.Percentage -> {
                            val safeWidth = it.amount
                            // Same open range as height: 0.25 gives a quarter of the parent width,
                            // and anything outside it falls back to MATCH_CONSTRAINT.
                            val validWidth = safeWidth < 1 && safeWidth > 0
                            if (!validWidth) {
                                Tlog.error(
                                    "Billboard", "Draw", "Invalid value was provided for element size.",
                                    "Value" to safeWidth
                                )
                            }
                            if (validWidth) {
                                constraintSet.constrainPercentWidth(view.id, safeWidth)
                            } else {
                                constraintSet.constrainWidth(view.id, MATCH_CONSTRAINT)
                            }
                        }
                        DimensionSize.WrapContent -> constraintSet.constrainWidth(view.id, WRAP_CONTENT)
                    }
                }

                sizeOrientation.dimensionRatio?.let {
                    // A ratio that does not match RatioPatterns is logged and ignored, leaving
                    // width and height as set above.
                    val validRatio = RatioPatterns.pattern.matches(it)
                    if (!validRatio) {
                        Tlog.error(
                            "Billboard",
                            "Draw",
                            "Invalid dimension ratio was provided for element size.",
                            "Value" to it
                        )
                    }
                    if (validRatio) constraintSet.setDimensionRatio(view.id, it)
                }

                sizeOrientation.padding?.let {
                    view.setPadding(it.left, it.top, it.right, it.bottom)
                }
            }

            // Element-specific constraints are added after the generic sizing, so they can
            // override it.
            element.applyConstraints(context, constraintSet)

            // Only an element that has appeared and whose visibility rule holds in this context is
            // shown; all others stay INVISIBLE, which keeps their space in the layout.
            if (element.appearanceState == BillboardElement.AppearanceState.APPEARED && element.isVisible(
                    context
                )
            ) {
                constraintSet.setVisibility(element.elementId, View.VISIBLE)
            } else {
                constraintSet.setVisibility(element.elementId, View.INVISIBLE)
            }

            val id = element.elementId
            val position = element.position
            val layoutPosition = when (context.resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    position.landscape
                }
                else -> {
                    position.portrait
                }
            }
            var startSet = false
            var endSet = false
            layoutPosition.left?.let {
                // The tag "PAGE" anchors to the parent; any other tag is turned into a view id
                // with sumOfChars.
                constraintSet.connect(
                    id,
                    LEFT,
                    when (val anchorId = it.elementTag) {
                        "PAGE" -> ConstraintSet.PARENT_ID
                        else -> anchorId.sumOfChars()
                    },
                    it.elementSide.ref,
                    it.margin.dpToPixels(context)
                )
                // Either horizontal anchor marks both sides as set, so an element anchored only on
                // its left is not also pinned to the parent's right; with neither, both edges go
                // to the parent's edges.
                startSet = true
                endSet = true
            }
            layoutPosition.right?.let {
                constraintSet.connect(
                    id,
                    RIGHT,
                    when (val anchorId = it.elementTag) {
                        "PAGE" -> ConstraintSet.PARENT_ID
                        else -> anchorId.sumOfChars()
                    },
                    it.elementSide.ref,
                    it.margin.dpToPixels(context)
                )
                startSet = true
                endSet = true
            }
            if (!startSet) {
                constraintSet.connect(
                    id, LEFT, PARENT_ID, LEFT
                )
            }
            if (!endSet) {
                constraintSet.connect(
                    id, RIGHT, PARENT_ID, RIGHT
                )
            }

            var topSet = false
            var bottomSet = false
            layoutPosition.top?.let {
                constraintSet.connect(
                    id,
                    TOP,
                    when (val anchorId = it.elementTag) {
                        "PAGE" -> ConstraintSet.PARENT_ID
                        else -> anchorId.sumOfChars()
                    },
                    it.elementSide.ref,
                    it.margin.dpToPixels(context)
                )
                // As horizontally, a single vertical anchor suppresses both parent defaults; with
                // none, the element is tied to the parent's top and bottom.
                topSet = true
                bottomSet = true
            }
            layoutPosition.bottom?.let {
                constraintSet.connect(
                    id,
                    BOTTOM,
                    when (val anchorId = it.elementTag) {
                        "PAGE" -> ConstraintSet.PARENT_ID
                        else -> anchorId.sumOfChars()
                    },
                    it.elementSide.ref,
                    it.margin.dpToPixels(context)
                )
                topSet = true
                bottomSet = true
            }
            if (!topSet) {
                constraintSet.connect(
                    id, TOP, PARENT_ID, TOP
                )
            }
            if (!bottomSet) {
                constraintSet.connect(
                    id, BOTTOM, PARENT_ID, BOTTOM
                )
            }
        }
        // All constraint changes take effect together in this one applyTo.
        constraintSet.applyTo(constraintLayout)
    }

    fun attachElements(constraintLayout: ConstraintLayout?, elements: List<BillboardElement>) {
        // Clearing first lets the call rebuild from scratch; views already held by elements are
        // re-added rather than recreated.
        constraintLayout?.removeAllViews()

        for (element in elements) {
            // An existing view is reused; a new one gets the element id so the constraint set can
            // address it. If createView returns null, the element gets no setUp and is not added.
            element.view = element.view
                ?: element.createView(context)?.apply { id = element.elementId }

            element.view?.let { element.setUp(context) }

            element.view?.let {
                // MATCH_CONSTRAINT here, so the real size comes from applyLayout.
                val layoutParams = ConstraintLayout.LayoutParams(MATCH_CONSTRAINT, MATCH_CONSTRAINT)
                constraintLayout?.addView(it, layoutParams)
            }
        }

        // Click listeners are set in a separate pass, after every view has been added.
        for (element in elements) {
            element.setClickListener(context)
        }

        constraintLayout?.let { applyLayout(it, elements) }

        // Scheduling comes after layout, so appear callbacks act on views that are already
        // positioned.
        scheduleElements(elements)
    }

    fun scheduleElements(elements: List<BillboardElement>) {
        for (element in elements) {
            // Each element gets one appear trigger and, only when time is set, one hide trigger,
            // both keyed by its ad id and tag.
            Tlog.trace(
                "Billboard", "Draw",
                "Drawing element.", "Type" to element.type, "Tag" to element.tag
            )
            // show element when its appear time triggers
            triggerScheduler.schedule(
                element.appearTime, element.adId, AdTriggerScheduler.TriggerBase.ElementBase(element.tag)
            ) {
                appearElement(element, this)
            }

            // hide element when its time triggers
            element.time?.let {
                triggerScheduler.schedule(
                    it, element.adId, AdTriggerScheduler.TriggerBase.ElementBase(element.tag)
                ) {
                    hideElement(element)
                }
            }
        }
    }

    companion object {
        private fun appearElement(
            element: BillboardElement, layouter: ElementLayouter
        ) {
            element.show(layouter.context)
        }

        private fun hideElement(element: BillboardElement) {
            // Hiding acts only on an ACTIVE element that has APPEARED: it stops the element,
            // records DISAPPEARED and makes the view INVISIBLE; an element already disappeared is
            // left alone, and a non-active one is only logged.
            if (element.lifecycleState == BillboardElement.LifecycleState.ACTIVE) {
                if (element.appearanceState == BillboardElement.AppearanceState.APPEARED) {
                    element.stop()
                    element.changeAppearanceState(BillboardElement.AppearanceState.DISAPPEARED)
                    element.view?.visibility = View.INVISIBLE
                }
            } else element.logInvalidState("Disappear")
        }
    }
}
