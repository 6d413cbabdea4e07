/*
 * Names five font weights as plain constants with no attached values.
 */
package app.entrance

enum class FontWeight {
    NORMAL,
    BOLD,
    BOOK,
    LIGHT,
    MEDIUM
}
