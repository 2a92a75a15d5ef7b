package ir.tapsell.mediation.billboard

import android.graphics.Color
import ir.tapsell.mediation.ad.AdType
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import ir.tapsell.mediation.billboard.network.model.ElementModel

/**
 * Turns a network AdResponseModel into BillboardAdContent and its elements. A color that is
 * missing or unparsable falls back to a fixed default.
 */
internal object BillboardAdMapper {

    fun toBillboardAd(response: AdResponseModel, type: AdType): BillboardAdContent {
        val adId = response.adId
        // Every page and element carries response.adId. Page background defaults to white. A null
        // pauseLayout gives a null pauseScreen, and null callbacks give an empty list.
        return BillboardAdContent(
            adId = adId,
            type = type,
            pages = response.pages.map { page ->
                BillboardAdContent.AdPage(
                    adId = response.adId,
                    pageTag = page.tag,
                    completionTime = page.completionTime,
                    backgroundColor = parseColorOr(page.backgroundColor, Color.WHITE),
                    dismissTrigger = page.dismissTrigger,
                    elements = page.elements.map { el -> toElement(response.adId, el) },

                    pauseScreen = page.pauseLayout?.let { screen ->
                        BillboardAdContent.AdPage.PauseLayout(
                            appearTime = screen.appearTimes,
                            dismissTime = screen.dismissTimes,
                            windowDimLevel = screen.dimLevel,
                            elements = screen.elements.map { el -> toElement(response.adId, el) }
                        )
                    }
                )
            },
            rewardPageIndex = response.rewardPages,
            callbackUrls = response.callbacks ?: listOf()
        )
    }

    /**
     * The when has no else, so every ElementType is mapped here. Each branch casts model to its
     * subclass; a model whose type does not match its class throws ClassCastException.
     */
    fun toElement(adId: String, model: ElementModel): BaseBillboard {
        return when (model.type) {
            BaseBillboard.ElementType.Webview -> WebViewBillboard(
                tag = model.tag,
                adId = adId,
                appearTime = model.appearTime,
                hideTime = model.hideTime,
                mandatory = model.mandatory,
                onClick = model.onClick,
                size = model.size,
                position = model.position,
                visibility = model.visibility,
                loadContent = (model as ElementModel.Webview).loadContent,
                appearAnimations = model.appearAnimations
            )
            // Video takes mediaSize, not size, and receives hideTime as time. The shutter color
            // defaults to transparent.
            BaseBillboard.ElementType.Video -> with(model as ElementModel.Video) {
                VideoElement(
                    tag = model.tag,
                    adId = adId,
                    appearTime = model.appearTime,
                    visibility = model.visibility,
                    time = model.hideTime,
                    mandatory = model.mandatory,
                    onClick = model.onClick,
                    position = model.position,
                    size = mediaSize,
                    url = url,
                    shutterColor = parseColorOr(model.shutterBackgroundColor, Color.TRANSPARENT),
                    keepContentOnReset = keepContentOnPlayerReset,
                    keepShutterOnRender = keepShutterOnVideoRender,
                    appearAnimations = model.appearAnimations
                )
            }
            // The model's placeholder is passed as placeHolder.
            BaseBillboard.ElementType.Image -> with(model as ElementModel.Image) {
                ImageElement(
                    tag = model.tag,
                    adId = adId,
                    appearTime = model.appearTime,
                    hideTime = model.hideTime,
                    mandatory = model.mandatory,
                    onClick = model.onClick,
                    visibility = model.visibility,
                    size = model.size,
                    position = model.position,
                    url = url,
                    shape = shape,
                    placeHolder = placeholder,
                    appearAnimations = model.appearAnimations
                )
            }
            // The icon color defaults to black and its background to transparent.
            BaseBillboard.ElementType.Icon -> with(model as ElementModel.Icon) {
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
                    color = parseColorOr(color, Color.BLACK),
                    secondaryName = secondaryName,
                    backgroundColor = parseColorOr(backgroundColor, Color.TRANSPARENT),
                    shape = shape
                )
            }
            BaseBillboard.ElementType.Rectangle -> with(model as ElementModel.Rectangle) {
                RectangleElement(
                    tag = model.tag,
                    adId = adId,
                    appearTime = model.appearTime,
                    hideTime = model.hideTime,
                    mandatory = model.mandatory,
                    onClick = model.onClick,
                    visibility = model.visibility,
                    size = model.size,
                    position = model.position,
                    backgroundColor = parseColorOr(backgroundColor, Color.TRANSPARENT),
                    shape = shape,
                    appearAnimations = model.appearAnimations
                )
            }
            // Buttons become TextElement. A null textMaxLines becomes Int.MAX_VALUE, so there is
            // no line limit. A null removeFontPadding becomes false. Colors default to white text
            // on black.
            BaseBillboard.ElementType.Button -> with(model as ElementModel.Button) {
                TextElement(
                    tag = model.tag,
                    adId = adId,
                    appearTime = model.appearTime,
                    hideTime = model.hideTime,
                    mandatory = model.mandatory,
                    onClick = model.onClick,
                    visibility = model.visibility,
                    position = model.position,
                    size = model.size,
                    text = text,
                    shape = shape,
                    textColor = parseColorOr(textColor, Color.WHITE),
                    textSize = textSize,
                    textAlignment = textAlignment,
                    textMaxLine = textMaxLines ?: Int.MAX_VALUE,
                    backgroundColor = parseColorOr(backgroundColor, Color.BLACK),
                    removeFontPadding = removeFontPadding ?: false,
                    textFontName = textFontName,
                    textEllipsize = textEllipsize,
                    appearAnimations = model.appearAnimations

                )
            }
            BaseBillboard.ElementType.Loading -> with(model as ElementModel.Loading) {
                parseColorOr(trackColor, Color.WHITE)
                // Progress and background colors default to white.
                LoadingElement(
                    tag = model.tag,
                    adId = adId,
                    appearTime = model.appearTime,
                    hideTime = model.hideTime,
                    mandatory = model.mandatory,
                    onClick = model.onClick,
                    visibility = model.visibility,
                    position = model.position,
                    size = model.size,
                    progressColor = parseColorOr(progressColor, Color.WHITE),
                    progressIndeterminate = indeterminate,
                    backgroundColor = parseColorOr(backgroundColor, Color.WHITE),
                    progressHorizontal = horizontal
                )
            }
            // DeviceBackButton maps to BannerAdElement with only the common fields.
            BaseBillboard.ElementType.DeviceBackButton -> BannerAdElement(
                adId = adId,
                tag = model.tag,
                appearTime = model.appearTime,
                hideTime = model.hideTime,
                mandatory = model.mandatory,
                onClick = model.onClick,
                visibility = model.visibility,
                position = model.position,
                size = model.size,
            )
        }
    }
}
