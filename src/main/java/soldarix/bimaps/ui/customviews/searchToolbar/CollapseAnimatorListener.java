package soldarix.bimaps.ui.customviews.searchToolbar;

import android.animation.Animator;

class CollapseAnimatorListener implements Animator.AnimatorListener {
    final SearchToolbar searchToolbar;

    CollapseAnimatorListener(SearchToolbar searchToolbar) {
        this.searchToolbar = searchToolbar;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Only the rotation is reset. The back-arrow icon and click handler set on expand stay until
        // the listener replaces them. onSearchClosed fires after the spin ends, not when reset is called.
        searchToolbar.toolbar.getChildAt(2).setRotation(0.0f);
        searchToolbar.listener.onSearchClosed();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
