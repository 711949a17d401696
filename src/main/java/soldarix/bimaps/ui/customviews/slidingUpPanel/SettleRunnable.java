package soldarix.bimaps.ui.customviews.slidingUpPanel;

class SettleRunnable implements Runnable {
  final SlidingUpPanelLayout layout;

  SettleRunnable(SlidingUpPanelLayout layout) {
    this.layout = layout;
  }

  /**
   * Each run sets the layout's drag state to idle.
   */
  @Override public void run() {
    layout.setDragState(SlidingUpPanelLayout.STATE_IDLE);
  }
}
