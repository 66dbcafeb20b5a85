package com.fenvozo.log

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

/**
 * Blocking queries on the log queue; call them off the main thread.
 */
@Dao
interface LogDao {
    @Insert
    fun insert(log: LogEntity): Long

    /**
     * Oldest first.
     */
    @Query("SELECT * FROM log_queue ORDER BY id")
    fun getAll(): List<LogEntity>

    @Delete
    fun delete(logs: List<LogEntity>)
}
