package co.garvolio.squid.app.main.video;

import dagger.assisted.AssistedFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@AssistedFactory
public interface VideoViewModelFactory {
    /**
     * videoId may be null and is handed to VideoViewModel unchanged.
     */
    @NotNull
    VideoViewModel create(@Nullable String videoId);
}
