/*
 * Function that accepts any value, including null, and always returns null.
 */
package co.garvolio.squid.app.main.topics

object TopicNullLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
