/*
 * Defines a Room entity for the "news_impression" table with the same fields as a click row plus a
 * duration, keyed by a unique string id.
 */
package co.garvolio.squid.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "news_impression")
data class NewsImpression(
    @PrimaryKey val idValue: String,
    var durationValue: Long,
    var positionValue: Long,
    var topicIdValue: String?,
    var editionIdValue: String,
    var timeValue: Long,
    var strategyIdValue:Int
)
