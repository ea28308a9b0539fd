/*
 * Holds two composable lambdas for the change edition screen. Each is built once in a static field
 * and exposed through a getter on the shared INSTANCE. Each wraps one of the stateless bodies with
 * composableLambdaInstance, using the same key that the body passes to traceEventStart.
 */
package co.garvolio.squid.app.main;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Composable lambdas of the change edition screen that capture nothing and are shared.
 */
public final class ComposableSingletons {
  @NotNull
  public static final ComposableSingletons INSTANCE = new ComposableSingletons();

  // Header title of the screen.
  @NotNull
  private static Function2<Composer, Integer, Unit> lambda1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(426192725,
      false, ChangeEditionHeaderLambda.INSTANCE);

  // Back navigation icon.
  @NotNull
  private static Function2<Composer, Integer, Unit> lambda2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1829541098,
      false, BackIconLambda.INSTANCE);

  /**
   * Returns the same header lambda object on every call.
   */
  @NotNull
  public final Function2<Composer, Integer, Unit> getLambda1() {
    return lambda1;
  }

  /**
   * Returns the same back icon lambda object on every call.
   */
  @NotNull
  public final Function2<Composer, Integer, Unit> getLambda2() {
    return lambda2;
  }
}
