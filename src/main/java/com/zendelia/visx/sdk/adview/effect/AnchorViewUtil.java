/*
 * Walks up the view hierarchy from a given view and returns the nearest ancestor that is a
 * ScrollView, NestedScrollView or RecyclerView. It returns null when no such ancestor exists or
 * when the start view is null.
 */
package com.zendelia.visx.sdk.adview.effect;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class AnchorViewUtil {

    public static View findScrollParent(View initialViewGroup) {

        View scrollContainer = null;

        if (initialViewGroup != null) {

            // Only ancestors are tested, never the start view itself.
            ViewGroup currentParent = (ViewGroup) initialViewGroup.getParent();

            while (currentParent != null) {

                if (currentParent instanceof ScrollView ||
                        currentParent instanceof NestedScrollView ||
                        currentParent instanceof RecyclerView) {
                    scrollContainer = currentParent;
                    break;
                }

                // The walk ends at the first parent that is not a ViewGroup, such as the hierarchy
                // root, and then yields null.
                if (currentParent.getParent() instanceof ViewGroup) {
                    currentParent = (ViewGroup) currentParent.getParent();
                } else {
                    currentParent = null;
                }
            }
        } else {
            Log.w("VISX_SDK --->", "Initial ViewGroup for auto-detect anchorView is null");
        }

        return scrollContainer;

    }

}
