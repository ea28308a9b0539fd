/*
 * Tap callback; StickerAdapter passes the resolved drawable resource id as the argument.
 */
package co.garvolio.squid.app.article.tweak;

interface StickerClickListener {
    void onStickerClicked(int stickerPosition);
}
