/*
 * Keeps an AdConfig whose channel list holds the current channel; a 0 in that list matches every
 * channel.
 */
package settings

import configbeans.AdConfig

class ChannelFilter(val currentChannel:Int) : Function1<AdConfig, Boolean> {
    override fun invoke(style: AdConfig): Boolean {
       return style.channelInfo.channels.contains(0) || style.channelInfo.channels.contains(currentChannel)
    }
}
