/*
 * Exception subclass that carries only a message, with no cause attached.
 */
package settings

class ConfigStateException(msg: String) : Exception(msg)
