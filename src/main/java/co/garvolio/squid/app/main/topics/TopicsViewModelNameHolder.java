package co.garvolio.squid.app.main.topics;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class TopicsViewModelNameHolder {
  /**
   * Lazy key string. It must equal G's fully qualified name exactly, or the lookup finds no entry.
   */
  public static String viewModelClassName = "co.garvolio.squid.app.main.topics.G";

  @KeepFieldType
  static G viewModelClassRef;
}
