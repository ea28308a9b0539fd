package co.garvolio.squid.app.main.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class VideoScreenNameHolder {
  /**
   * Must equal x's fully qualified name exactly, or the key lookup misses.
   */
  public static String viewModelClassName = "co.garvolio.squid.app.main.video.x";

  @KeepFieldType
  static x viewModelClassRef;
}
