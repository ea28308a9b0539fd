/*
 * Carries the parameters for a latest-items request: lang, country and context are required, while
 * cursor, count (kept as a String) and topicId may be null.
 */
package co.garvolio.squid.models

data class GetLatestRequest(val lang: String,
                            val country: String,
                            val cursor: String?,
                            val count: String?,
                            val topicId: String?,
                            val context: String)
