/*
 * Declares the version 1 Room database that holds MainEntity rows, and hands out one shared
 * instance through getInstance, built on first use.
 */
package com.zero.supportlib.utils.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zero.supportlib.data.room.MainDao
import com.zero.supportlib.data.room.MainEntity
import h.i.b.d.q.d
import java.util.concurrent.Executors

@Database(entities = [MainEntity::class], version = 1)
abstract class MainDatabase : RoomDatabase() {

  abstract fun getDao(): MainDao

  companion object {

    /**
     * Synchronized lazy init builds the database only once, even if several threads race on first
     * access; transactions then run one at a time on a single dedicated thread.
     */
    private val instance: MainDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      Room.databaseBuilder(
        d.V0(),
        MainDatabase::class.java,
        "main_db"
      )
        .setTransactionExecutor(Executors.newSingleThreadExecutor())
        .build()
    }

    @JvmStatic
    fun getInstance(): MainDatabase = instance
  }

}
