/*
 * Empty final class with no fields or methods.
 */
package co.garvolio.squid.media;

public final class MediaPlaceholder {
}
