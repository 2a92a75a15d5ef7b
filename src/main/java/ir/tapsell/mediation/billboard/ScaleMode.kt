package ir.tapsell.mediation.billboard

internal enum class ScaleMode {
    FIT,
    FIXED_WIDTH,
    FIXED_HEIGHT,
    FILL,
    ZOOM
}
