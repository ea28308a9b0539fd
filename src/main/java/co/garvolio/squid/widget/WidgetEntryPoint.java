/*
 * Declares a Hilt entry point on the singleton component, through which code that Hilt does not
 * inject can obtain the SquidRepository2 instance bound there.
 */
package co.garvolio.squid.widget;

import co.garvolio.squid.data.SquidRepository2;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import org.jetbrains.annotations.NotNull;

@EntryPoint
@InstallIn(SingletonComponent.class)
public interface WidgetEntryPoint {

    @NotNull
    SquidRepository2 getNewsRepository();
}
