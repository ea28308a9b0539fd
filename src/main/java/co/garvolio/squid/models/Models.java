/*
 * Empty final class with no members, declared in the models package.
 */
package co.garvolio.squid.models;

public final class Models {}
