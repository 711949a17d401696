package soldarix.bimaps.ui.customviews.slidingUpPanel;

class SettleRunnable implements Runnable {
  final SlidingUpPanelLayout panel;

  SettleRunnable(SlidingUpPanelLayout panelLayout) {
    panel = panelLayout;
  }

  /**
   * Each run sets the panel's drag state to idle.
   */
  @Override public void run() {
    panel.setDragState(SlidingUpPanelLayout.STATE_IDLE);
  }
}
