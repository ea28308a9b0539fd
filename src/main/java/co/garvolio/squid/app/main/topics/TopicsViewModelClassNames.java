package co.garvolio.squid.app.main.topics;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class TopicsViewModelClassNames {
  /**
   * Must match G's fully qualified name; the typed field keeps the class referenced.
   */
  public static String viewModelClassName = "co.garvolio.squid.app.main.topics.G";

  @KeepFieldType
  static G viewModelClassRef;
}
