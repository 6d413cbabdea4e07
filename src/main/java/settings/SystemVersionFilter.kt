/*
 * Keeps an AdConfig when the system version lies within its minSystemVersion and maxSystemVersion,
 * both inclusive; 28 passes a range of 21 to 28.
 */
package settings

import configbeans.AdConfig

class SystemVersionFilter(private val systemVersion: Int) :
    Function1<AdConfig, Boolean> {
    override fun invoke(style: AdConfig): Boolean{
        val minVersion = style.minSystemVersion
        val maxVersion = style.maxSystemVersion
        return minVersion <= systemVersion && systemVersion <= maxVersion
    }
}
