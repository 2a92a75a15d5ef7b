/*
 * Turns a parsed ad response into the billboard content model. toBillboardAd walks each page and
 * its optional pause layout and passes every element model to toElement, always with the response
 * id as adId. toElement switches on the element's type field, casts to the matching model subclass
 * and builds the element class. Color strings go through parseColorOr with a fallback chosen per
 * field. The object holds no state, so both functions can be called in any order.
 */
package ir.tapsell.mediation.billboard

import android.graphics.Color
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.mediation.billboard.network.model.ElementModel

object BillboardAdMapper {

    /**
     * Pages and their elements keep the response's order, since map preserves it. rewardPages pass
     * through unchanged. The type argument is stored as given and is not checked against the
     * response.
     */
    fun toBillboardAd(response: AdResponseModel, type: AdType): BillboardAdContent {
        // Every page and element carries response.id. Page background defaults to white. A null
        // pauseLayout gives a page without one, and null callbacks give an empty list.
        return BillboardAdContent(
            contentId = response.id,
            type = type,
            pages = response.pages.map { page ->
                BillboardAdContent.AdPage(
                    adId = response.id,
                    tag = page.tag,
                    completeTime = page.completeTime,
                    backgroundColor = page.backgroundColor.parseColorOr(Color.WHITE),
                    dismissTrigger = page.dismissTime,
                    elements = page.elements.map { el -> toElement(response.id, el) },

                    pauseLayout = page.pauseLayout?.let { screen ->
                        BillboardAdContent.AdPage.PauseLayout(
                            appearTime = screen.appearTime,
                            dismissTime = screen.dismissTime,
                            windowDimLevel = screen.windowDimLevel,
                            elements = screen.elements.map { el -> toElement(response.id, el) }
                        )
                    }
                )
            },
            rewardPages = response.rewardPages,
            callbacks = response.callbacks ?: listOf()
        )
    }

    /**
     * The branch is picked by model.type, not by the model's runtime class. Each cast assumes the
     * two agree; if they don't, the as cast throws ClassCastException.
     */
    fun toElement(adId: String, model: ElementModel): BillboardElement {
        // The when is used as a value and has no else branch. Adding an ElementType value
        // therefore stops this from compiling until a matching branch is added here.
        return when (model.type) {
            // Only loadContent comes from the Webview subclass, so one inline cast is enough and
            // no with block is used.
            BillboardElement.ElementType.Webview -> WebviewElement(
                tag = model.tag,
                adId = adId,
                appearTime = model.appearTime,
                time = model.hideTime,
                mandatory = model.mandatory,
                onClick = model.onClick,
                size = model.size,
                position = model.position,
                visibility = model.visibility,
                loadContent = (model as ElementModel.Webview).loadContent,
                appearAnimations = model.appearAnimations
            )
            // Video takes its size as a MediaSize and receives hideTime as time. The shutter color
            // defaults to transparent.
            BillboardElement.ElementType.Video -> with(model as ElementModel.Video) {
                // Inside with, the unqualified size, url and keep flags resolve on the Video
                // model, while model.* reads the shared fields. keepContentOnPlayerReset becomes
                // keepContentOnReset, and keepShutterOnVideoRender becomes keepShutterOnRender.
                VideoElement(
                    tag = model.tag,
                    adId = adId,
                    appearTime = model.appearTime,
                    visibility = model.visibility,
                    time = model.hideTime,
                    mandatory = model.mandatory,
                    onClick = model.onClick,
                    position = model.position,
                    size = size,
                    url = url,
                    shutterColor = model.shutterBackgroundColor.parseColorOr(Color.TRANSPARENT),
                    keepContentOnReset = keepContentOnPlayerReset,
                    keepShutterOnRender = keepShutterOnVideoRender,
                    appearAnimations = model.appearAnimations
                )
            }
            // url, shape and placeholder come from the Image model. The size is the shared
            // model.size, unlike the Video branch.
            BillboardElement.ElementType.Image -> with(model as ElementModel.Image) {
                ImageElement(
                    tag = model.tag,
                    adId = adId,
                    appearTime = model.appearTime,
                    time = model.hideTime,
                    mandatory = model.mandatory,
                    onClick = model.onClick,
                    visibility = model.visibility,
                    size = model.size,
                    position = model.position,
                    url = url,
                    shape = shape,
                    placeholder = placeholder,
                    appearAnimations = model.appearAnimations
                )
            }
            // Icon takes the hide time under the name hideTime rather than time. The icon color
            // falls back to black and the background to transparent. name and secondaryName pass
            // through as they are.
            BillboardElement.ElementType.Icon -> with(model as ElementModel.Icon) {
                IconElement(
                    tag = model.tag,
                    adId = adId,
                    appearTime = model.appearTime,
                    hideTime = model.hideTime,
                    mandatory = model.mandatory,
                    visibility = model.visibility,
                    onClick = model.onClick,
                    position = model.position,
                    size = model.size,
                    appearAnimations = model.appearAnimations,
                    name = name,
                    color = color.parseColorOr(Color.BLACK),
                    secondaryName = secondaryName,
                    backgroundColor = backgroundColor.parseColorOr(Color.TRANSPARENT),
                    shape = shape
                )
            }
            // Beyond the shared fields, a rectangle carries only a background color, which falls
            // back to transparent, and a shape.
            BillboardElement.ElementType.Rectangle -> with(model as ElementModel.Rectangle) {
                RectangleElement(
                    tag = model.tag,
                    adId = adId,
                    appearTime = model.appearTime,
                    time = model.hideTime,
                    mandatory = model.mandatory,
                    onClick = model.onClick,
                    visibility = model.visibility,
                    size = model.size,
                    position = model.position,
                    backgroundColor = backgroundColor.parseColorOr(Color.TRANSPARENT),
                    shape = shape,
                    appearAnimations = model.appearAnimations
                )
            }
            // A Button model becomes a TextElement, and its shape becomes outlineShape. A null
            // textMaxLines becomes Int.MAX_VALUE, so there is no line limit. A null
            // removeFontPadding gives compactPadding false. By default the text is white on a
            // black background.
            BillboardElement.ElementType.Button -> with(model as ElementModel.Button) {
                TextElement(
                    tag = model.tag,
                    adId = adId,
                    appearTime = model.appearTime,
                    time = model.hideTime,
                    mandatory = model.mandatory,
                    onClick = model.onClick,
                    visibility = model.visibility,
                    position = model.position,
                    size = model.size,
                    text = text,
                    outlineShape = shape,
                    textColor = textColor.parseColorOr(Color.WHITE),
                    textSize = textSize,
                    textAlignment = textAlignment,
                    maxLines = textMaxLines ?: Int.MAX_VALUE,
                    backgroundColor = backgroundColor.parseColorOr(Color.BLACK),
                    compactPadding = removeFontPadding ?: false,
                    textFontName = textFontName,
                    ellipsize = textEllipsize,
                    appearAnimations = model.appearAnimations

                )
            }
            BillboardElement.ElementType.Loading -> with(model as ElementModel.Loading) {
                // Progress, track and background colors default to white.
                LoadingElement(
                    tag = model.tag,
                    adId = adId,
                    appearTime = model.appearTime,
                    time = model.hideTime,
                    mandatory = model.mandatory,
                    onClick = model.onClick,
                    visibility = model.visibility,
                    position = model.position,
                    size = model.size,
                    color = progressColor.parseColorOr(Color.WHITE),
                    indeterminate = indeterminate,
                    backgroundColor = backgroundColor.parseColorOr(Color.WHITE),
                    trackColor = trackColor.parseColorOr(Color.WHITE),
                    horizontal = horizontal
                )
            }
            // DeviceBackButton maps to DeviceBackButtonElement with only the common fields.
            BillboardElement.ElementType.DeviceBackButton -> DeviceBackButtonElement(
                adId = adId,
                tag = model.tag,
                appearTime = model.appearTime,
                time = model.hideTime,
                mandatory = model.mandatory,
                onClick = model.onClick,
                visibility = model.visibility,
                position = model.position,
                size = model.size,
            )
        }
    }
}
