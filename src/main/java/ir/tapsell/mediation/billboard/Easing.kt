/*
 * Enumerates nine easing curve kinds; no behaviour is attached to them here.
 */
package ir.tapsell.mediation.billboard

enum class Easing {
    LINEAR,
    ACCELERATE,
    DECELERATE,
    ACCELERATE_DECELERATE,
    ANTICIPATE,
    ANTICIPATE_OVERSHOOT,
    BOUNCE,
    CYCLE,
    OVERSHOOT;
}
