/*
 * Runtime-retained qualifier that separates the IO CoroutineDispatcher binding from the
 * DefaultDispatcher one of the same type.
 */
package co.garvolio.squid.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

import kotlin.annotation.AnnotationRetention;

@Qualifier
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@Retention(RetentionPolicy.RUNTIME)
public @interface IoDispatcher {}
