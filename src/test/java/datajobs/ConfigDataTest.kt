/*
 * Reads remote config in two ways: through ConfigManager after the app's own fetch, and by calling
 * ConfigApi directly while the loopback server fails. ServerAnswering gives each test a server
 * that answers, and it resets the failing flag after each test.
 */
package datajobs

import app.ServerAnswering
import app.ads.config.AdKZConfig
import app.ads.config.SubKzConfig
import app.config.ConfigManager
import app.config.strategy.AdKzConfigStrategy
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import network.ConfigApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Remote config against the loopback server: fetched and read by its users through ConfigManager;
 * the defaults when the server fails.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigDataTest : ServerAnswering() {

    @Test
    fun configIsFetchedAndRead() {
        val end = System.currentTimeMillis() + 30_000
        // This is the same wait as waitFor, written inline: the main looper runs until
        // configLoaded turns true or 30 s pass.
        while (ConfigManager.configLoaded.latestValue != true && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(true, ConfigManager.configLoaded.latestValue)
        assertTrue(LocalServer.received(LocalServer.CONFIG).any { it.contains("ad_kz") })
        // Both ways of reading are exercised, a cast here and the typed getConfig below; 20 and 3
        // are the values the loopback server answers with.
        val adKz = ConfigManager.getConfig("ad_kz") as AdKZConfig
        assertEquals(20, adKz.loadCountDayLimit)
        val subKz = ConfigManager.getConfig<SubKzConfig>("sub_kz")
        assertEquals(3, subKz.installDays)
    }

    @Test
    fun serverFailureGivesTheDefaults() {
        LocalServer.setFailing(true)
        val answer = runBlocking { ConfigApi.getConfigs(arrayOf("ad_kz", "sub_kz")) }
        assertFalse(answer.containsKey("ad_kz"))
        assertTrue(answer.containsKey("Error_MSG"))
        // With no ad_kz entry in the answer, the strategy loads its defaults.
        assertEquals(AdKZConfig(true, 99, 0, 3, 3), AdKzConfigStrategy().load(answer["ad_kz"]))
    }
}
