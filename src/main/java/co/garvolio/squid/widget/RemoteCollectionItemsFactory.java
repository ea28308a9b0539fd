/*
 * Supplies a fresh RemoteViews.RemoteCollectionItems.Builder through a static factory method, so
 * callers need not construct it directly.
 */
package co.garvolio.squid.widget;

import android.widget.RemoteViews;

public final class RemoteCollectionItemsFactory {
    public static RemoteViews.RemoteCollectionItems.Builder newRemoteCollectionItemsBuilder() {
        return new RemoteViews.RemoteCollectionItems.Builder();
    }
}
