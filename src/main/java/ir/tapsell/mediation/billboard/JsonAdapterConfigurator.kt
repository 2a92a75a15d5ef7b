/*
 * Registers polymorphic Moshi adapters on a builder for each billboard model family that is read
 * from or written as JSON. Each RuntimeJsonAdapterFactory picks the concrete subtype from the
 * value of a "type" field. For example, a DimensionSize object with type "EXACT" becomes
 * DimensionSize.Exact. Some registrations pass the subtype value itself rather than its class. The
 * same label may appear under different base types, because each factory is bound to its own base
 * class. The adapters only take effect if this runs on the builder before it is built.
 */
package ir.tapsell.mediation.billboard

import com.squareup.moshi.Moshi
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.ElementModel
import ir.tapsell.utils.common.RuntimeJsonAdapterFactory

internal object JsonAdapterConfigurator : (Moshi.Builder) -> Unit {
    override fun invoke(builder: Moshi.Builder) {
        // AdRequest labels reuse AdType enum names, so renaming an AdType constant changes the
        // label expected in the JSON.
        builder.add(
            RuntimeJsonAdapterFactory.of(AdRequest::class.java, "type")
                .registerSubtype(AdRequest.Rewarded::class.java, AdType.REWARDED.name)
                .registerSubtype(AdRequest.Interstitial::class.java, AdType.INTERSTITIAL.name)
                .registerSubtype(AdRequest.Banner::class.java, AdType.BANNER.name)
                .registerSubtype(AdRequest.Native::class.java, AdType.NATIVE.name)
                .registerSubtype(AdRequest.PreRoll::class.java, AdType.PRE_ROLL.name)
        )

        // Percentage and Exact are registered as classes, while WrapContent and MatchConstraint
        // are registered by value rather than by class.
        builder.add(
            RuntimeJsonAdapterFactory.of(DimensionSize::class.java, "type")
                .registerSubtype(DimensionSize.Percentage::class.java, "PERCENTAGE")
                .registerSubtype(DimensionSize.Exact::class.java, "EXACT")
                .registerSubtype(DimensionSize.WrapContent, "WRAP_CONTENT")
                .registerSubtype(DimensionSize.MatchConstraint, "MATCH_CONSTRAINT")
        )

        // Position labels for video-relative triggers: Start and Complete are registered as
        // classes, and the three middle positions are registered by value.
        builder.add(
            RuntimeJsonAdapterFactory.of(TriggerTime.VideoRelative.PlaybackPosition::class.java, "type")
                .registerSubtype(TriggerTime.VideoRelative.PlaybackPosition.Start::class.java, "START")
                .registerSubtype(TriggerTime.VideoRelative.PlaybackPosition.Quarter, "QUARTER")
                .registerSubtype(TriggerTime.VideoRelative.PlaybackPosition.Half, "HALF")
                .registerSubtype(TriggerTime.VideoRelative.PlaybackPosition.ThreeQuarter, "THREE_QUARTER")
                .registerSubtype(TriggerTime.VideoRelative.PlaybackPosition.Complete::class.java, "COMPLETE")
        )

        // TriggerTime also uses EXACT, which does not clash with DimensionSize because this
        // factory is bound only to TriggerTime.
        builder.add(
            RuntimeJsonAdapterFactory.of(TriggerTime::class.java, "type")
                .registerSubtype(TriggerTime.Exact::class.java, "EXACT")
                .registerSubtype(TriggerTime.VideoRelative::class.java, "VIDEO_PLAYBACK_RELATIVE")
                .registerSubtype(TriggerTime.ElementRelative::class.java, "ELEMENT_RELATIVE")
        )

        // Shape labels are mixed case, unlike most families here, so the JSON must carry Rounded
        // and Circle exactly as written.
        builder.add(
            RuntimeJsonAdapterFactory.of(Shape::class.java, "type")
                .registerSubtype(Shape.Rounded::class.java, "Rounded")
                .registerSubtype(Shape.Circle, "Circle")
        )

        // The Icon placeholder and the ElementModel Icon are distinct types, and each is chosen
        // only by its own factory's ICON or Icon label.
        builder.add(
            RuntimeJsonAdapterFactory.of(Placeholder::class.java, "type")
                .registerSubtype(Placeholder.Circular::class.java, "CIRCULAR")
                .registerSubtype(Placeholder.Dots::class.java, "DOTS")
                .registerSubtype(Placeholder.Icon::class.java, "ICON")
        )

        // Each label maps to one Animation subclass, so a new subclass needs its own
        // registerSubtype line here to have a label.
        builder.add(
            RuntimeJsonAdapterFactory.of(Animation::class.java, "type")
                .registerSubtype(Animation.Rotation::class.java, "ROTATION")
                .registerSubtype(Animation.Scale::class.java, "SCALE")
                .registerSubtype(Animation.Translation::class.java, "TRANSLATION")
                .registerSubtype(Animation.Fade::class.java, "FADE")
        )

        // A decoded OnClick becomes Internal or External depending on whether its label is
        // INTERNAL or EXTERNAL.
        builder.add(
            RuntimeJsonAdapterFactory.of(OnClick::class.java, "type")
                .registerSubtype(OnClick.Internal::class.java, "INTERNAL")
                .registerSubtype(OnClick.External::class.java, "EXTERNAL")
        )

        // Element labels are mixed case and match the names of the eight ElementModel subclasses,
        // from Webview to Loading.
        builder.add(
            RuntimeJsonAdapterFactory.of(ElementModel::class.java, "type")
                .registerSubtype(ElementModel.Webview::class.java, "Webview")
                .registerSubtype(ElementModel.Image::class.java, "Image")
                .registerSubtype(ElementModel.Button::class.java, "Button")
                .registerSubtype(ElementModel.DeviceBackButton::class.java, "DeviceBackButton")
                .registerSubtype(ElementModel.Video::class.java, "Video")
                .registerSubtype(ElementModel.Icon::class.java, "Icon")
                .registerSubtype(ElementModel.Rectangle::class.java, "Rectangle")
                .registerSubtype(ElementModel.Loading::class.java, "Loading")
        )

        // These are the Event subtypes that the click, failure and impression lambdas in this
        // package create, plus Closure.
        builder.add(
            RuntimeJsonAdapterFactory.of(Event::class.java, "type")
                .registerSubtype(Event.Impression::class.java, "IMPRESSION")
                .registerSubtype(Event.Failure::class.java, "FAILURE")
                .registerSubtype(Event.Closure::class.java, "CLOSURE")
                .registerSubtype(Event.Click::class.java, "CLICK")
        )

        // Callback shares four labels with Event and adds CUSTOM, and stays separate because this
        // factory is bound to Callback.
        builder.add(
            RuntimeJsonAdapterFactory.of(Callback::class.java, "type")
                .registerSubtype(Callback.Impression::class.java, "IMPRESSION")
                .registerSubtype(Callback.Failure::class.java, "FAILURE")
                .registerSubtype(Callback.Closure::class.java, "CLOSURE")
                .registerSubtype(Callback.Click::class.java, "CLICK")
                .registerSubtype(Callback.Custom::class.java, "CUSTOM")
        )
    }
}
