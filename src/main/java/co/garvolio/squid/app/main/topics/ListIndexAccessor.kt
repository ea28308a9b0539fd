package co.garvolio.squid.app.main.topics

// Content type lookup: every item shares the same (null) type.
internal class ListIndexAccessor(
  private val items: List<*>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    // This lookup only checks bounds, so an out-of-range index still throws.
    items[index]
    return null
  }
}
