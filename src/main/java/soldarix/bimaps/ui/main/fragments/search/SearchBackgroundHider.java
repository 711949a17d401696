package soldarix.bimaps.ui.main.fragments.search;

import android.animation.Animator;
import android.view.View;

/**
 * Animation listener that hides the search background once its slide up ends.
 */
class SearchBackgroundHider implements Animator.AnimatorListener {
    final SearchFragment fragment;

    SearchBackgroundHider(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Invisible, not gone, so the view keeps its layout size and getHeight still works for the
        // next slide down. A search reopened during the slide up keeps it shown.
        if (!fragment.isBackgroundShown()) {
            fragment.background.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
