/*
 * Holds one shared composable lambda that draws the tweak icon, built once when the class
 * initialises and returned by the same getter every time.
 */
package co.garvolio.squid.app.article;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons {
    @NotNull
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();

    /**
     * Wraps TweakIconLambda.INSTANCE under the same key that its trace call uses.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> tweakIconLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(144464352, false, TweakIconLambda.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getTweakIconLambda() {
        return tweakIconLambda;
    }
}
