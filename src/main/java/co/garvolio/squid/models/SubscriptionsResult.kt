/*
 * Maps a language, then a country, to the list of subscribed topics.
 */
package co.garvolio.squid.models

class SubscriptionsResult : HashMap<String, HashMap<String, MutableList<Topic>>>() {

    /**
     * Returns the stored list, or a new empty list if either key is missing; for example, a known
     * language with an unknown country gives an empty list.
     */
    fun getSubscribedTopicsByLanguageCountry(language: String?, country: String?): List<Topic>? {
        return if (this[language] != null) {
            val countryList = this[language]
            if (countryList!![country] != null) {
                countryList[country]
            } else {
                ArrayList()
            }
        } else {
            ArrayList()
        }
    }
}
