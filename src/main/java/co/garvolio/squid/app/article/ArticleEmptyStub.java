/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package co.garvolio.squid.app.article;

public final class ArticleEmptyStub {
}
