/*
 * Declares a final class that currently holds no fields or methods.
 */
package co.garvolio.squid.widget;

public final class WidgetHelper {

}
