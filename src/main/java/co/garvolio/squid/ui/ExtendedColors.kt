/*
 * Holds extra theme colours: fill and on-colour pairs for topic and source, each in a normal and a
 * big-news variant. @Immutable marks the class stable for Compose.
 */
package co.garvolio.squid.ui

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ExtendedColors(
    val topic: Color,
    val onTopic: Color,
    val source: Color,
    val onSource: Color,
    val topicBigNews: Color,
    val onTopicBigNews: Color,
    val sourceBigNews: Color,
    val onSourceBigNews: Color,
)
