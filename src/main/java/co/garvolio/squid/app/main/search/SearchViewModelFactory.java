package co.garvolio.squid.app.main.search;

import co.garvolio.squid.ads.AdHelper;

import dagger.assisted.AssistedFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Assisted factory: the caller supplies adHelper at runtime, and every other constructor argument
 * of SearchViewModel comes from the injection graph.
 */
@AssistedFactory
public interface SearchViewModelFactory {
    @NotNull
    SearchViewModel create(@NotNull AdHelper adHelper);
}
