/*
 * Empty marker type that keeps the default equals, so any two instances compare unequal.
 */
package app.themestore.model

import java.io.Serializable

class ExtInfo : Serializable
