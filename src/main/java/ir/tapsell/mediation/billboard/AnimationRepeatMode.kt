/*
 * Declares three repeat modes, RESTART, REVERSE and INFINITE, which carry no behavior of their
 * own.
 */
package ir.tapsell.mediation.billboard

enum class AnimationRepeatMode {
    RESTART, REVERSE, INFINITE
}
