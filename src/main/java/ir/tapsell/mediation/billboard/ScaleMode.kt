/*
 * Names five scale modes as plain constants with no behaviour.
 */
package ir.tapsell.mediation.billboard

enum class ScaleMode {
    FIT,
    FIXED_WIDTH,
    FIXED_HEIGHT,
    FILL,
    ZOOM
}
