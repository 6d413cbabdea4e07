/*
 * Passes a style when the given system version lies between sysMinVersion and sysMaxVersion, with
 * both ends inclusive.
 */
package app.targeting

import app.ads.config.StyleConfig

class SystemVersionStyleFilter(private val systemVersion: Int) :
    Function1<StyleConfig, Boolean> {
    override fun invoke(style: StyleConfig): Boolean {
        val sysMinVersion = style.sysMinVersion
        val sysMaxVersion = style.sysMaxVersion
        return sysMinVersion <= systemVersion && systemVersion <= sysMaxVersion
    }
}
