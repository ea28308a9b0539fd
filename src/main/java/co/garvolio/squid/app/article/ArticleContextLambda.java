/*
 * Adapts a Context-taking callback to the web view builder: invoke receives the Context and
 * forwards it, with the seven values captured at construction, to ArticleScreenKt.newWebView,
 * returning that call's result unchanged.
 */
package co.garvolio.squid.app.article;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ArticleContextLambda implements Function1 {
    public final boolean enabled;
    public final Function1 onSelect;
    public final String label;
    public final MutableState selectedTabState;
    public final MutableState pageState;
    public final MutableState visibleState;
    public final Function2 content;

    public ArticleContextLambda(boolean enabled, Function1 onSelect, Function2 content, String label, MutableState selectedTabState, MutableState pageState, MutableState visibleState) {
        this.enabled = enabled; this.onSelect = onSelect; this.content = content; this.label = label; this.selectedTabState = selectedTabState; this.pageState = pageState; this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(final Object context) {
        // The argument is cast, so passing anything that is not a Context throws
        // ClassCastException before newWebView runs.
        return ArticleScreenKt.newWebView(enabled, onSelect, content, label, selectedTabState, pageState, visibleState, (Context) context);
    }
}
