/*
 * Hilt entry point installed in the activity component; TweakActivityBase casts its component to
 * this type and calls injectTweakActivity to fill TweakActivity's injected members.
 */
package co.garvolio.squid.app.article.tweak;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = TweakActivity.class
)
public interface TweakActivityEntryPoint {
  void injectTweakActivity(TweakActivity tweakActivity);
}
