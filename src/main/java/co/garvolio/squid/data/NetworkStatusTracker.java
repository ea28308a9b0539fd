/*
 * Publishes connectivity as a Flow of Boolean values for collectors.
 */
package co.garvolio.squid.data;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface NetworkStatusTracker {
   @NotNull
   Flow<Boolean> isConnected();
}
