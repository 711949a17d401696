package soldarix.bimaps.ui.wizard;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

    final WizardActivity activity;

    NextPageClickListener(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int currentItem = activity.viewPager.getCurrentItem();
        // The last page never reaches this listener; onPageSelected(int) swaps in the finish listener there.
        if(currentItem < activity.pagerAdapter.getCount()) {
            activity.viewPager.setCurrentItem(currentItem + 1);
        }
    }
}
