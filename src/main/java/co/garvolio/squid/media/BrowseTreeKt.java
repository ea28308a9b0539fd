/*
 * Declares string constants that name browse-tree roots, plus a drawable resource URI prefix and a
 * search-support hint key.
 */
package co.garvolio.squid.media;

import org.jetbrains.annotations.NotNull;

public final class BrowseTreeKt {
    @NotNull
    public static final String EMPTY_ROOT = "@empty@";

    @NotNull
    public static final String RECENT_ROOT = "__RECENT__";

    @NotNull
    public static final String SAVED_ROOT = "__SAVED__";

    @NotNull
    public static final String HOME_ROOT = "__HOME__";

    /**
     * Ends with a slash, so a drawable name can be appended directly.
     */
    @NotNull
    public static final String RESOURCE_ROOT_URI = "android.resource://co.garvolio.squid/drawable/";

    /**
     * Root hint extra that tells browsing clients that search is supported.
     */
    @NotNull
    public static final String MEDIA_SEARCH_SUPPORTED = "android.media.browse.SEARCH_SUPPORTED";

    /**
     * A bare slash, unlike the underscore-wrapped root ids above.
     */
    @NotNull
    public static final String BROWSABLE_ROOT = "/";
}
