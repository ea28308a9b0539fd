/*
 * Holds a single download timeout constant, measured in seconds.
 */
package co.garvolio.squid.media;

public final class AlbumContentProviderKt {
    public static final long DOWNLOAD_TIMEOUT_SECONDS = 30L;
}
