/*
 * Passes a style whose country list holds the current country or "ALL", ignoring case; a missing
 * list fails.
 */
package app.targeting

import app.ads.config.StyleConfig

class CountryStyleFilter(private val currentCountry: String) :
    Function1<StyleConfig, Boolean> {
    override fun invoke(style: StyleConfig): Boolean {
        return style.country.orEmpty().any { it.equals(currentCountry, ignoreCase = true) || it.equals("ALL", true) }
    }
}
