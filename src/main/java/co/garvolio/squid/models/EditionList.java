/*
 * List of Edition values with a lookup for the topics of the edition matching a language and a
 * country.
 */
package co.garvolio.squid.models;

import java.util.ArrayList;
import java.util.List;

public class EditionList extends ArrayList<Edition> {



    /**
     * Scans in list order and returns the topics of the first match, or null when no edition
     * matches.
     */
    public List<Topic> getOnboardTopicsByLangCountry(String lang, String country){

        for (Edition edition : this){
            if (edition.getLang().equals(lang) && edition.getCountry().equals(country)){
                return edition.getTopics();
            }
        }

        return null;
    }

}
