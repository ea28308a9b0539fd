package co.garvolio.squid.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Same columns as NewsClick plus duration, in table news_impression, keyed by id.
 */
@Entity(tableName = "news_impression")
data class NewsImpression(
    @PrimaryKey val id: String,
    var duration: Long,
    var position: Long,
    var topicId: String?,
    var editionId: String,
    var time: Long,
    var strategyId:Int
)
