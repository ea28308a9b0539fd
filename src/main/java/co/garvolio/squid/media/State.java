/*
 * Member-less annotation kept only at source level for both Java and Kotlin.
 */
package co.garvolio.squid.media;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface State { }
