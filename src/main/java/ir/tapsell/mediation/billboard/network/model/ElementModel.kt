/*
 * Declares the JSON models for billboard ad elements as a sealed hierarchy that Moshi reads
 * through generated adapters. The base class holds what every element shares: tag, size, position,
 * visibility, appear and hide times, mandatory flag, click action and appear animations. Each
 * subclass adds its own fields and passes a fixed ElementType up to the base, so the type of an
 * instance depends only on which subclass it is. Kotlin default values fill in fields the JSON
 * leaves out, so only parameters without defaults must be present.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ir.tapsell.mediation.billboard.BillboardElement.ElementType
import ir.tapsell.mediation.billboard.HorizontalAlignment
import ir.tapsell.mediation.billboard.TruncateMode
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import ir.tapsell.mediation.billboard.ad.element.OnClick

/**
 * Subclasses take the shared values as plain constructor parameters and hand them to this
 * constructor. Only size is open, so a subclass may narrow it to a more specific type, as Video
 * does.
 */
sealed class ElementModel(
    @Json(name = "type") val type: ElementType,
    @Json(name = "tag") val tag: String,
    @Json(name = "size") open val size: Size,
    @Json(name = "position") val position: Position,
    @Json(name = "visibility") val visibility: Visibility,
    @Json(name = "appearTime") val appearTime: TriggerTime,
    @Json(name = "hideTime") val hideTime: TriggerTime?,
    @Json(name = "mandatory") val mandatory: Boolean,
    @Json(name = "onClick") val onClick: OnClick,
    @Json(name = "appearAnimations") val appearAnimations: List<Animation>,
) {
    /**
     * A text button. It is the only element with a default size and position besides
     * DeviceBackButton. Its colors default to a fully transparent background ("#00000000" in
     * #AARRGGBB form) and black text. Several text options are nullable, so JSON that sets them to
     * null overrides the default instead of falling back to it.
     */
    @JsonClass(generateAdapter = true)
    class Button(
        tag: String,
        size: Size = Size(),
        position: Position = Position(),
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),
        @Json(name = "text") val text: String = "",
        @Json(name = "bgColor") val backgroundColor: String = "#00000000",
        @Json(name = "txtColor") val textColor: String = "#000000",
        @Json(name = "txtFontName") val textFontName: String = "vazir_regular",
        @Json(name = "txtAlignment") val textAlignment: HorizontalAlignment = HorizontalAlignment.CENTER,
        @Json(name = "txtSize") val textSize: DimensionSize? = null,
        @Json(name = "txtMaxLines") val textMaxLines: Int? = Integer.MAX_VALUE,
        @Json(name = "txtEllipsize") val textEllipsize: TruncateMode? = null,
        @Json(name = "removeFontPadding") val removeFontPadding: Boolean? = false,
        @Json(name = "shape") val shape: Shape? = null
    ) : ElementModel(ElementType.Button, tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    /**
     * A back-button element with a reduced set of text fields. It accepts no appear animations and
     * always passes an empty list to the base, so any appearAnimations key in its JSON has nowhere
     * to go.
     */
    @JsonClass(generateAdapter = true)
    class DeviceBackButton(
        tag: String,
        size: Size = Size(),
        position: Position = Position(),
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        @Json(name = "text") val text: String = "",
        @Json(name = "bgColor") val backgroundColor: String = "#00000000",
        @Json(name = "txtColor") val textColor: String = "#000000",
        @Json(name = "txtFontName") val textFontName: String = "vazir_regular",
    ) : ElementModel(ElementType.DeviceBackButton, tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, emptyList())

    /**
     * An icon identified by name, with an optional secondary name. It requires size, position,
     * name and color, while its background defaults to transparent.
     */
    @JsonClass(generateAdapter = true)
    class Icon(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),
        @Json(name = "name") val name: String,
        @Json(name = "secondaryName") val secondaryName: String? = null,
        @Json(name = "color") val color: String,
        @Json(name = "backgroundColor") val backgroundColor: String = "#00000000",
        @Json(name = "shape") val shape: Shape? = null,
    ) : ElementModel(ElementType.Icon, tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    /**
     * An image loaded from url. The optional placeholder and shape both default to null when
     * absent from the JSON.
     */
    @JsonClass(generateAdapter = true)
    class Image(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),
        @Json(name = "url") val url: String,
        @Json(name = "placeholder") val placeholder: Placeholder? = null,
        @Json(name = "shape") val shape: Shape? = null,
    ) : ElementModel(ElementType.Image, tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    /**
     * A progress indicator. Its three colors are required, while indeterminate and horizontal both
     * default to false, giving a determinate, non-horizontal bar unless the JSON says otherwise.
     */
    @JsonClass(generateAdapter = true)
    class Loading(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),
        @Json(name = "progressColor") val progressColor: String,
        @Json(name = "trackColor") val trackColor: String,
        @Json(name = "backgroundColor") val backgroundColor: String,
        @Json(name = "indeterminate") val indeterminate: Boolean = false,
        @Json(name = "horizontal") val horizontal: Boolean = false,
        @Json(name = "shape") val shape: Shape? = null,
    ) : ElementModel(ElementType.Loading, tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    /**
     * A plain colored area whose backgroundColor has no default and must be supplied. The shape is
     * optional.
     */
    @JsonClass(generateAdapter = true)
    class Rectangle(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),
        @Json(name = "backgroundColor") val backgroundColor: String,
        @Json(name = "shape") val shape: Shape? = null,
    ) : ElementModel(ElementType.Rectangle, tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    /**
     * A video element whose size is declared as MediaSize and overrides the base size. The same
     * value is passed up to the base constructor, so reading size through ElementModel or through
     * Video returns one object, and this only compiles because MediaSize is a Size. The two keep
     * flags default to false when absent.
     */
    @JsonClass(generateAdapter = true)
    class Video(
        tag: String,
        position: Position,
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),
        @Json(name = "size") override val size: MediaSize,
        @Json(name = "shutterBackgroundColor") val shutterBackgroundColor: String,
        @Json(name = "keepShutterOnVideoRender") val keepShutterOnVideoRender: Boolean = false,
        @Json(name = "keepContentOnPlayerReset") val keepContentOnPlayerReset: Boolean = false,
        @Json(name = "url") val url: String,
    ) : ElementModel(ElementType.Video, tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)

    /**
     * An element whose loadContent string is required and has no default. Apart from that, it
     * takes only the shared fields.
     */
    @JsonClass(generateAdapter = true)
    class Webview(
        tag: String,
        size: Size,
        position: Position,
        visibility: Visibility,
        appearTime: TriggerTime,
        hideTime: TriggerTime?,
        mandatory: Boolean,
        onClick: OnClick,
        appearAnimations: List<Animation> = emptyList(),
        @Json(name = "loadContent") val loadContent: String,
    ) : ElementModel(ElementType.Webview, tag, size, position, visibility, appearTime, hideTime, mandatory, onClick, appearAnimations)
}
