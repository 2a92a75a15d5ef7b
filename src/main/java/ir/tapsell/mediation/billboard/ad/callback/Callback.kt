package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

/**
 * A URL called when the ad event of its type happens (Custom: at triggerTime), tried up to
 * tryCount times; successReport / failureReport say which outcomes are reported back. type is
 * fixed by the subclass and not written by the subtype adapters.
 */
sealed class Callback(
    val type: Type,
    val tag: String,
    val url: String,
    val tryCount: Int,
    val successReport: Boolean,
    val failureReport: Boolean
) {
    enum class Type {
        IMPRESSION, CLICK, FAILURE, CLOSURE, CUSTOM
    }

    @JsonClass(generateAdapter = true)
    class Impression(tag: String, url: String, tryCount: Int, successReport: Boolean, failureReport: Boolean) :
        Callback(Type.IMPRESSION, tag, url, tryCount, successReport, failureReport)

    @JsonClass(generateAdapter = true)
    class Click(tag: String, url: String, tryCount: Int, successReport: Boolean, failureReport: Boolean) :
        Callback(Type.CLICK, tag, url, tryCount, successReport, failureReport)

    @JsonClass(generateAdapter = true)
    class Closure(tag: String, url: String, tryCount: Int, successReport: Boolean, failureReport: Boolean) :
        Callback(Type.CLOSURE, tag, url, tryCount, successReport, failureReport)

    @JsonClass(generateAdapter = true)
    class Failure(tag: String, url: String, tryCount: Int, successReport: Boolean, failureReport: Boolean) :
        Callback(Type.FAILURE, tag, url, tryCount, successReport, failureReport)

    @JsonClass(generateAdapter = true)
    class Custom(
        tag: String,
        url: String,
        tryCount: Int,
        successReport: Boolean,
        failureReport: Boolean,
        val triggerTime: TriggerTime
    ) : Callback(Type.CUSTOM, tag, url, tryCount, successReport, failureReport)
}
