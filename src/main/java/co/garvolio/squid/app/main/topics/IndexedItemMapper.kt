/*
 * Maps an index to transform(index, items[index]), giving transform both the position and the
 * item.
 */
package co.garvolio.squid.app.main.topics

internal class IndexedItemMapper<T, R>(
  private val transform: (Int, T) -> R,
  private val items: List<T>
) : (Int) -> R {
  override fun invoke(index: Int): R {
    return transform(index, items[index])
  }
}
