package co.garvolio.squid.app.main.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class VideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal VideoViewModel's fully qualified name exactly, or the lazy key lookup finds nothing.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.video.VideoViewModel";

  @KeepFieldType
  static VideoViewModel viewModelClassRef;
}
