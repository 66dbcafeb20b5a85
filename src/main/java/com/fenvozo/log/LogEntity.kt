package com.fenvozo.log

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One queued log entry: the full object sent to the log server (CommonLog.buildLogInfo plus
 * "event" and "is_custom_action") as JSON text. The row stays until the server accepts it.
 */
@Entity(tableName = "log_queue")
data class LogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val json: String
)
