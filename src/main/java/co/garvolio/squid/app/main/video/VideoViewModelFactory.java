package co.garvolio.squid.app.main.video;

import dagger.assisted.AssistedFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@AssistedFactory
public interface VideoViewModelFactory {
    /**
     * videoId may be null and is handed to V0 unchanged.
     */
    @NotNull
    V0 create(@Nullable String videoId);
}
