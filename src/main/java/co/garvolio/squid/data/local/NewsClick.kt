/*
 * Defines a Room entity for the "news_click" table: each row is keyed by a unique string id, and
 * only the topic id may be null.
 */
package co.garvolio.squid.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "news_click")
data class NewsClick(
    @PrimaryKey val idValue: String,
    var positionValue: Long,
    var topicIdValue: String?,
    var editionIdValue: String,
    var timeValue: Long,
    var strategyIdValue:Int
)
