package co.garvolio.squid.app.main.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class VideoViewModelNameHolder {
  /**
   * Must equal V0's fully qualified name exactly, or the lazy key lookup finds nothing.
   */
  public static String viewModelClassName = "co.garvolio.squid.app.main.video.V0";

  @KeepFieldType
  static V0 viewModelClassRef;
}
