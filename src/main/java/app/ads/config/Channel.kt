package app.ads.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Channels a style applies to; 0 in ids means every channel.
 */
class Channel(
    @SerializedName("ids") val ids: List<Int> = emptyList()
) : Serializable
