/*
 * Subscribed topics nested by language, then by country, with a lookup that never returns null.
 */
package co.garvolio.squid.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuscriptionsResult extends HashMap<String, HashMap<String, List<Topic>>> {



    /**
     * Returns a new empty list when either level is missing. Otherwise it returns the stored list
     * itself, so changes to the result change this map.
     */
    public List<Topic> getSubscribedTopicsByLanguageCountry(String language, String country){

        if(get(language) == null || get(language).get(country) == null){
            return new ArrayList<>();
        }else{
            return get(language).get(country);
        }

    }
}
