/*
 * Rejects a style whose filterCtry list names the current country, ignoring case; a missing list
 * passes.
 */
package app.targeting

import app.ads.config.StyleConfig

class ExcludedCountryStyleFilter(private val currentCountry: String) :
    Function1<StyleConfig, Boolean> {
    override fun invoke(style: StyleConfig): Boolean {
        return style.filterCtry.orEmpty().none { it.equals(currentCountry, ignoreCase = true) }
    }
}
