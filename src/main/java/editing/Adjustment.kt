/*
 * Enumerates the image adjustments available to editing code.
 */
package editing

enum class Adjustment {
    BRIGHTNESS,
    CONTRAST,
    HIGH_LIGHT,
    SATURATION,
    SHADOW,
    SHARPEN,
    WHITE_BALANCE
}
