/*
 * Exception type that carries only a message string, with no cause.
 */
package app.targeting

class ConfigException(msg: String) : Exception(msg)
