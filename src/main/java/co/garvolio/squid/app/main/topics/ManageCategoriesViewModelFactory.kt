/*
 * Assisted factory creating ManageCategoriesViewModel with an optional highlighted topic id.
 */
package co.garvolio.squid.app.main.topics

import dagger.assisted.AssistedFactory

@AssistedFactory
interface ManageCategoriesViewModelFactory {
    fun create(highlightedTopicId: String?): ManageCategoriesViewModel
}
