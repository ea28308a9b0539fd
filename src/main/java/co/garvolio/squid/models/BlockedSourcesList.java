/*
 * Typed list of Source values that adds no members to ArrayList.
 */
package co.garvolio.squid.models;

import java.util.ArrayList;

public class BlockedSourcesList extends ArrayList<Source> {


}
