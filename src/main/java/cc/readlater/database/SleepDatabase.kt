/*
 * Hands out one shared SleepDatabase, created by the first getInstance call. The lock makes
 * concurrent first calls agree on a single instance, and @Volatile keeps the stored reference
 * visible to other threads.
 */
package cc.readlater.database

import android.content.Context

/**
 * Holds the one SleepDatabaseDao of the app.
 */
class SleepDatabase private constructor() {
    val sleepDatabaseDao: SleepDatabaseDao = object : SleepDatabaseDao {}

    companion object {
        @Volatile
        private var INSTANCE: SleepDatabase? = null

        fun getInstance(context: Context): SleepDatabase {
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    instance = SleepDatabase()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
