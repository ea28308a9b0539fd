package co.garvolio.squid.app.main.topics;

import dagger.assisted.AssistedFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@AssistedFactory
public interface TopicsViewModelFactory {
    /**
     * highlightedTopicId may be null and is passed to TopicsViewModel unchanged.
     */
    @NotNull
    TopicsViewModel create(@Nullable String highlightedTopicId);
}
