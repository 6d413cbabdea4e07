/*
 * Keeps an AdConfig whose countries list holds the current country, or the entry "ALL", both
 * compared ignoring case; an empty list rejects it.
 */
package settings

import configbeans.AdConfig

 class CountryStyleFilter(private val currentCountry: String) :
    Function1<AdConfig, Boolean> {
    override fun invoke(style: AdConfig): Boolean {

        return style.countries.any {
            it.equals(currentCountry, ignoreCase = true) ||
                    it.equals("ALL", ignoreCase = true)
        }
    }
}
