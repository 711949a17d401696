/*
 * Lists the resting and moving states of the sliding panel, each with a fixed int code, so a saved
 * state is written as an int and read back through fromValue.
 */
package soldarix.bimaps.ui.customviews.slidingUpPanel;

/**
 * Where the sliding panel stands. The int value is what goes into a saved state Bundle.
 */
public enum PanelState {
    EXPANDED(0),
    COLLAPSED(1),
    HIDDEN(3),
    DRAGGING(4);

    private int value;

    PanelState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any value that is not one of the states maps to COLLAPSED.
     */
    public static PanelState fromValue(int panelState) {
        // A linear scan over the four constants; for example fromValue(2) finds no match and
        // returns COLLAPSED.
        for (PanelState state : values()) {
            if (state.value == panelState) return state;
        }
        return COLLAPSED;
    }
}
