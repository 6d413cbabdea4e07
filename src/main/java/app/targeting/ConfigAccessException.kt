/*
 * Exception built from either a message or a wrapped IllegalAccessException.
 */
package app.targeting

class ConfigAccessException : Exception {
    constructor(msg: String) : super(msg)

    constructor(e: IllegalAccessException) : super(e)
}
