/*
 * Index-to-value function that maps the list element at an index.
 */
package co.garvolio.squid.app.main.topics

class MapListItemLambda<T, R>(private val mapper: (T) -> R, private val items: List<T>) : (Int) -> R {
    override fun invoke(index: Int) = mapper(items[index])
}
