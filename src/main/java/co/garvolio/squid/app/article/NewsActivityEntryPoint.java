/*
 * Declares the Hilt entry point, installed in the activity component, through which an
 * InjectableActivity's component injects a NewsActivity's fields.
 */
package co.garvolio.squid.app.article;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = NewsActivity.class
)
@GeneratedEntryPoint
public interface NewsActivityEntryPoint {
    void injectNewsActivity(NewsActivity newsActivity);
}
