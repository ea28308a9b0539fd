package co.garvolio.squid.app.main.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class VideosViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal VideosViewModel's fully qualified name exactly, or the key lookup misses.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.video.VideosViewModel";

  @KeepFieldType
  static VideosViewModel viewModelClassRef;
}
