/*
 * Declares the Room database for LogEntity rows and provides one shared instance per process.
 */
package com.fenvozo.log

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [LogEntity::class], version = 1, exportSchema = false)
abstract class LogRoomDatabase : RoomDatabase()  {

    abstract fun logDao(): LogDao

    companion object DatabaseProvider {
        @Volatile
        private var instance: LogRoomDatabase? = null

        /**
         * The volatile field lets built-instance reads skip the lock, and the recheck inside
         * synchronized stops racing threads from building two databases.
         */
        fun getInstance(context: Context): LogRoomDatabase {
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    LogRoomDatabase::class.java, "log_database"
                ).build().also {
                    instance = it
                }
            }
        }
    }

}
