/*
 * Passes a style whose channel ids include 0 or the current channel; a missing channel list always
 * fails.
 */
package app.targeting

import app.ads.config.StyleConfig

class ChannelStyleFilter(private val currentChannel: Int) :
    Function1<StyleConfig, Boolean> {
    override fun invoke(style: StyleConfig): Boolean {
        // 0 表示所有渠道
        val ids = style.channel?.ids.orEmpty()
        return ids.contains(0) || ids.contains(currentChannel)
    }
}
