/*
 * Activity subclass that adds no behaviour of its own beyond a constant.
 */
package co.garvolio.squid.media;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class SquidPlayerActivity extends AppCompatActivity {
    public static final int $stable = 0;
}
