package co.garvolio.squid.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room row keyed by id, so a reused id breaks the primary key; topicId may be null.
 */
@Entity(tableName = "news_click")
data class NewsClick(
    @PrimaryKey val id: String,
    var position: Long,
    var topicId: String?,
    var editionId: String,
    var time: Long,
    var strategyId:Int
)
