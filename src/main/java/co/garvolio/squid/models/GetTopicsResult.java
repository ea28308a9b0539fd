/*
 * Typed list of Topic values that adds no members to ArrayList.
 */
package co.garvolio.squid.models;

import java.util.ArrayList;

public class GetTopicsResult extends ArrayList<Topic> {



}
