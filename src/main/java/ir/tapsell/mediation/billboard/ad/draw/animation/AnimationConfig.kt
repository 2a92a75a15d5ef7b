/*
 * Holds the timing settings shared by every Animation variant. Fields missing from the JSON take
 * these defaults: one second, no repeats, restart mode and linear easing.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonClass

import ir.tapsell.mediation.billboard.AnimationRepeatMode
import ir.tapsell.mediation.billboard.Easing
import ir.tapsell.utils.common.Time
import ir.tapsell.utils.common.millis

@JsonClass(generateAdapter = true)
data class AnimationConfig(
    val duration: Time = millis(1000),
    val repeatCount: Int = 0,
    val repeatMode: AnimationRepeatMode = AnimationRepeatMode.RESTART,
    val interpolator: Easing = Easing.LINEAR
)
