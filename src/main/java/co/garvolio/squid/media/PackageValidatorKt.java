/*
 * Holds a log tag, a platform package name and a pattern matching whitespace.
 */
package co.garvolio.squid.media;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class PackageValidatorKt {
    @NotNull
    private static final String TAG = "PackageValidator";
    @NotNull
    private static final String ANDROID_PLATFORM = "android";

    /**
     * Each match covers a single character, not a run of whitespace.
     */
    @NotNull
    static final Regex WHITESPACE_REGEX = new Regex("\\s|\\n");
}
