/*
 * Runtime-retained qualifier that tells the app-wide CoroutineScope apart from any other
 * CoroutineScope binding.
 */
package co.garvolio.squid.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

import kotlin.annotation.AnnotationRetention;

@Qualifier
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationScope {}
