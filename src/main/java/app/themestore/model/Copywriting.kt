/*
 * Holds the optional text of a module (description, skip URL, subtitle and title), which is
 * compared and hashed by value.
 */
package app.themestore.model

import java.io.Serializable

class Copywriting : Serializable {
    private val description: String? = null
    private val skipUrl: String? = null
    /**
     * subTitle has no getter, so outside this class it shows up only in equals, hashCode and
     * toString.
     */
    private val subTitle: String? = null
    private val title: String? = null


    fun getDescription(): String? {
        return description
    }

    fun getSkipUrl(): String? {
        return skipUrl
    }

    //Also may be null
    fun getTitle(): String? {
        return title
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Copywriting) return false

        if (description != other.description) return false
        if (skipUrl != other.skipUrl) return false
        if (subTitle != other.subTitle) return false
        if (title != other.title) return false

        return true
    }

    /**
     * A 31-based fold over description, skipUrl, subTitle and title, with null as 0. When only
     * title is set, the result is just title's own hash.
     */
    override fun hashCode(): Int {
        var result = description?.hashCode() ?: 0
        result = 31 * result + (skipUrl?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Copywriting(description=$description, skipUrl=$skipUrl, subTitle=$subTitle, title=$title)"
    }


}
