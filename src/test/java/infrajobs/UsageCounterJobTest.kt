/*
 * Robolectric test that records two RATING_GUIDE usages through UsageCounter and checks today's
 * count, the stored total and the stored day count. Counts persist in main_db across the run, so
 * baselines are read first and the expectations are relative to them. Database reads are made as
 * tasks on AppExecutor's serial executor, and the test waits for them on a latch.
 */
package infrajobs

import android.app.Application
import app.context.AppContext
import app.stats.PromptType
import app.stats.UsageCounter
import com.base.lib.utils.db.MainDatabase
import executor.AppExecutor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The usage counters count: each record adds one to today's and the total count in main_db. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = Application::class)
class UsageCounterJobTest {

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun countersCount() {
        val type = PromptType.RATING_GUIDE.value
        // other tests of this run may have counted already: start from what is stored
        UsageCounter.preloadCount(type)
        val todayBefore = UsageCounter.getCount(type)
        // A missing row gives a null count, and a 30 s timeout in onSerialThread also gives null;
        // either way the baseline becomes 0.
        val totalBefore = onSerialThread { MainDatabase.getInstance().eventDao().findByType(type)?.count } ?: 0

        UsageCounter.recordCount(type)
        UsageCounter.recordCount(type)
        // Waiting for an empty serial task only covers the two recordCount writes if they are
        // queued on that same serial executor ahead of it.
        awaitSerialWork()

        // Example: with todayBefore 3 and totalBefore 10, the expected values are 5, 12 and 5.
        assertEquals(todayBefore + 2, UsageCounter.getCount(type))
        val stored = onSerialThread { MainDatabase.getInstance().eventDao().findByType(type) }!!
        assertEquals(totalBefore + 2, stored.count)
        assertEquals(todayBefore + 2, stored.dayCount)

        // a fresh cache reads the stored counter back
        UsageCounter.countRecords.clear()
        // Once countRecords is cleared, the expected 5 can only come from the row stored in
        // main_db.
        UsageCounter.preloadCount(type)
        assertEquals(todayBefore + 2, UsageCounter.getCount(type))
    }

    private fun awaitSerialWork() {
        onSerialThread { }
    }

    private fun <T> onSerialThread(block: () -> T): T? {
        val latch = CountDownLatch(1)
        var result: T? = null
        AppExecutor.runAsync(AppExecutor.TYPE_SERIAL) {
            result = block()
            latch.countDown()
        }
        // await gives up after 30 s, and result stays null if the block has not finished by then.
        latch.await(30, TimeUnit.SECONDS)
        return result
    }
}
