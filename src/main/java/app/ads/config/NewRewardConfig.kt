/*
 * Versions are strings here, unlike GuideKZConfig's ints, and a missing "Program" key yields one
 * default Program.
 */
package app.ads.config

import com.google.gson.annotations.SerializedName

data class NewRewardConfig(
    @SerializedName("min_version") val minVersion: String = "1",
    @SerializedName("max_version") val maxVersion: String = "1",
    @SerializedName("Program") val program: List<Program> = listOf(Program()),
)
