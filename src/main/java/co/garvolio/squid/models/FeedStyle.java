/*
 * Three feed display styles, with an entries list built once from values() and returned by every
 * getEntries call.
 */
package co.garvolio.squid.models;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FeedStyle {
    DEFAULT, COMPACT, TEXT_UNDER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FeedStyle> getEntries() {
        return $ENTRIES;
    }
}
