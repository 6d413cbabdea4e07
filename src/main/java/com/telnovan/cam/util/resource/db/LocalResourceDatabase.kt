/*
 * Declares a Room database holding the LocalResource table at schema version 1. It exposes one
 * process-wide instance, built on first access, whose transactions run on a dedicated single
 * thread.
 */
package com.telnovan.cam.util.resource.db

import app.context.AppContext

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.localresource.LocalResource
import app.localresource.LocalResourceDao
import java.util.concurrent.Executors

@Database(entities = [LocalResource::class], exportSchema = false, version = 1)
abstract class LocalResourceDatabase : RoomDatabase() {
    
    abstract fun getResourceDao(): LocalResourceDao
    
    companion object {
        /**
         * PUBLICATION lets concurrent first callers each run the builder, but only the first
         * stored result is returned to everyone.
         */
        val lazyDatabase: Lazy<LocalResourceDatabase> = lazy(LazyThreadSafetyMode.PUBLICATION) {
            Room.databaseBuilder(
                AppContext.get(),
                LocalResourceDatabase::class.java,
                "local_resource_db"
            ).setTransactionExecutor(Executors.newSingleThreadExecutor()).build()
        }
    }
}
