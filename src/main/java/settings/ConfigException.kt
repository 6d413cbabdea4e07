/*
 * Exception subclass that carries only a message, with no cause attached.
 */
package settings

class ConfigException(msg: String) : Exception(msg)
