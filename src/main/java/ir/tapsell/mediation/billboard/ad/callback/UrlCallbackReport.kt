package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonClass

/**
 * The outcome of calling one callback URL, posted to the event server; message is set only for
 * failures.
 */
@JsonClass(generateAdapter = true)
data class UrlCallbackReport(
    val adId: String,
    val tag: String,
    val success: Boolean,
    val message: String? = null
)
