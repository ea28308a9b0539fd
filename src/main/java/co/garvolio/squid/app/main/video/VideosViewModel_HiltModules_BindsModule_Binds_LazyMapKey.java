package co.garvolio.squid.app.main.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class VideosViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Lazy key string for VideosViewModel; it has to match the class's fully qualified name.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.video.VideosViewModel";

  @KeepFieldType
  static VideosViewModel viewModelClassRef;
}
