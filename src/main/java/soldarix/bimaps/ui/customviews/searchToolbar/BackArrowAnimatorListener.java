/*
 * Finishes the expand spin. Once the rotation animation ends, it puts the rotated child back,
 * swaps in a grey back-arrow navigation icon whose click undoes the search, and tells the search
 * listener that the search is shown.
 */
package soldarix.bimaps.ui.customviews.searchToolbar;

import soldarix.bimaps.R;

import android.animation.Animator;
import android.graphics.PorterDuff;

class BackArrowAnimatorListener implements Animator.AnimatorListener {
    final SearchToolbar searchToolbar;

    BackArrowAnimatorListener(SearchToolbar searchToolbar) {
        this.searchToolbar = searchToolbar;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Rotation goes back to 0, so the next 180-degree animation on this child starts from 0
        // again and visibly spins.
        searchToolbar.toolbar.getChildAt(2).setRotation(0.0f);
        searchToolbar.toolbar.setNavigationIcon(searchToolbar.getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        searchToolbar.toolbar.getNavigationIcon().setColorFilter(searchToolbar.getResources().getColor(R.color.md_grey_700), PorterDuff.Mode.SRC_IN);
        searchToolbar.toolbar.setNavigationOnClickListener(new BackNavigationClickListener(this));

        searchToolbar.listener.onSearchShown();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
