/*
 * Declares an empty final class with no members, fields or behavior.
 */
package co.garvolio.squid.app.main.menu;

public final class EmptyMenuMarker {
}
