/*
 * Holds two composable lambdas, built once when the class loads, that wrap SignUpTextComposable
 * and BackIconComposable; each getter returns the same shared instance on every call.
 */
package co.garvolio.squid.app.main.menu;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class MenuComposableSingletons {
    @NotNull
    public static final MenuComposableSingletons INSTANCE = new MenuComposableSingletons();

    /**
     * The keys passed here equal the trace keys that each wrapped composable reports. The double
     * cast turns the untyped result into a typed Function2 with no runtime check.
     */
    @NotNull
    private static Function2<Composer, Integer, Unit> signUpTextLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(174144880,
            false, SignUpTextComposable.INSTANCE);

    @NotNull
    private static Function2<Composer, Integer, Unit> backIconLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-51412657,
            false, BackIconComposable.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getSignUpTextLambda() {
        return signUpTextLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getBackIconLambda() {
        return backIconLambda;
    }
}
