/*
 * Declares a final class that currently holds no constants or members.
 */
package co.garvolio.squid.widget;

public final class WidgetConstants {

}
