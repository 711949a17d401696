/*
 * Supplies the wizard's pages from a list filled once in the constructor. getCount and getItem
 * read that list, and WizardActivity compares positions against getCount to find the last page.
 */
package soldarix.bimaps.ui.wizard;

import soldarix.bimaps.R;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class WizardPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the page instances in display order. getItem returns the stored instance, and
     * WizardActivity's analytics call receives that same object.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Pages are built eagerly; call order sets page order, so getCount() returns 4 and position 3 is
     * last.
     */
    public WizardPagerAdapter(Context context, FragmentManager fm) {
        super(fm);

        addFragment(WizardFragment.newInstance(context, R.drawable.ic_tutorial_1, R.string.wizard_title_1, R.string.wizard_text_1));
        addFragment(WizardFragment.newInstance(context, R.drawable.ic_mock_main, R.string.wizard_title_2, R.string.wizard_text_2));
        addFragment(WizardFragment.newInstance(context, R.drawable.ic_mock_search_places, R.string.wizard_title_4, R.string.wizard_text_4));
        addFragment(WizardFragment.newInstance(context, R.drawable.ic_mock_route_watch, R.string.wizard_title_5, R.string.wizard_text_5));
    }

    private void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The base adapter calls this only when it has no fragment for the position yet. A position
     * outside the list throws from List.get.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
