/*
 * Rejects an AdConfig when the current country appears in its excludedCountries, ignoring case; an
 * empty exclusion list lets every style through.
 */
package settings

import configbeans.AdConfig

class NotInCountryFilter(private val currentCountry: String) : Function1<AdConfig, Boolean> {
    override fun invoke(style: AdConfig): Boolean {
        return style.excludedCountries.none { it.equals(currentCountry, ignoreCase = true) }
    }
}
