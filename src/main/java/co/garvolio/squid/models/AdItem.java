/*
 * Item that also carries an optional ad setting, stored alongside the view it was attached with.
 */
package co.garvolio.squid.models;

import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class AdItem extends Item {
    public static final int $stable = 8;

    @Nullable
    private AdSetting setting;

    @Nullable
    public final AdSetting getSetting() {
        return setting;
    }

    /**
     * Stores the setting before passing the view to the parent, so both are set in one call;
     * either may be null.
     */
    public final void setView(@Nullable View view, @Nullable AdSetting setting) {
        this.setting = setting;
        super.setView(view);
    }
}
