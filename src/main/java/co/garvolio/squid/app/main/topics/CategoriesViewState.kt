/*
 * State for the topics screen: both topic lists and the highlighted topic id, if any.
 */
package co.garvolio.squid.app.main.topics

import co.garvolio.squid.models.Topic

data class CategoriesViewState(
    val topics: List<Topic>,
    val subscribedTopics: List<Topic>,
    val highlightedTopicId: String?,
)
