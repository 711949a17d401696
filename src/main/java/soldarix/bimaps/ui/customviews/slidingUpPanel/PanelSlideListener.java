/*
 * Callback contract of SlidingUpPanelLayout. onPanelSlide fires on every position change,
 * including each frame of a settle, and a resting-state method fires each time the panel settles
 * into that state.
 */
package soldarix.bimaps.ui.customviews.slidingUpPanel;

import android.view.View;

/**
 * Told of every move of the sliding panel and of each state it comes to rest in.
 */
public interface PanelSlideListener {
    /**
     * slideOffset is 0 when collapsed, 1 when expanded, and below 0 on the way to hidden.
     */
    void onPanelSlide(View panel, float slideOffset);

    void onPanelCollapsed(View panel);

    void onPanelExpanded(View panel);

    void onPanelAnchored(View panel);

    void onPanelHidden(View panel);
}
