/*
 * Room entity for the item_view table, holding one row per itemId with its view time.
 */
package co.garvolio.squid.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "item_view")
data class ItemView(
        @PrimaryKey val itemId: String,
        var timeMillis : Long
) {

    override fun toString(): String {
        return "ItemView(itemId=$itemId, timeMillis=$timeMillis)"
    }
}
