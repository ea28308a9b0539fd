/*
 * Callback for a single action that carries no data.
 */
package co.garvolio.squid.app.article.tweak;

public interface TweakActionListener {
    void onAction();
}
