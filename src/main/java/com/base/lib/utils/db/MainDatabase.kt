/*
 * Room database with the SubscribeRecord table, reached through MainDao and created once per
 * process as "main_db" on the first getInstance call.
 */
package com.base.lib.utils.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.context.AppContext
import storage.MainDao
import storage.SubscribeRecord
import java.util.concurrent.Executors

@Database(entities = [SubscribeRecord::class], version = 1)
abstract class MainDatabase : RoomDatabase() {
    abstract fun eventDao(): MainDao

    companion object{
        /**
         * PUBLICATION mode lets racing first callers each run the factory, but only the first
         * stored instance is returned to everyone.
         */
        private val instance: Lazy<MainDatabase> = lazy(LazyThreadSafetyMode.PUBLICATION, DatabaseFactory)
        fun getInstance():MainDatabase = instance.value

        private object DatabaseFactory:()->MainDatabase{
            override fun invoke(): com.base.lib.utils.db.MainDatabase {
                val database = Room.databaseBuilder(AppContext.get(), com.base.lib.utils.db.MainDatabase::class.java, "main_db")
                    .setTransactionExecutor(Executors.newSingleThreadExecutor())
                    .build()
                return database
            }
        }

    }
}
