package co.garvolio.squid.app.main.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class VideoScreenClassNames {
  /**
   * Lazy key string for x; it has to match the class's fully qualified name.
   */
  public static String viewModelClassName = "co.garvolio.squid.app.main.video.x";

  @KeepFieldType
  static x viewModelClassRef;
}
