/*
 * Maps the list element at an index, typed as a nullable result.
 */
package co.garvolio.squid.app.main.topics

class NullableMapListItemLambda<T, R>(private val mapper: (T) -> R, private val items: List<T>) : (Int) -> R? {
    override fun invoke(index: Int): R? = mapper(items[index])
}
