package soldarix.bimaps.ui.wizard;

import soldarix.bimaps.R;

import android.content.Context;
import android.support.v4.app.ah;
import android.support.v4.app.at;
import android.support.v4.app.x;

import java.util.ArrayList;
import java.util.List;

public class WizardPagerAdapter extends at {

    private List<x> fragments = new ArrayList<>();

    /**
     * Pages are built eagerly; call order sets page order, so a() returns 4 and position 3 is
     * last.
     */
    public WizardPagerAdapter(Context context, ah fm) {
        super(fm);

        addFragment(WizardFragment.newInstance(context, R.drawable.ic_tutorial_1, R.string.wizard_title_1, R.string.wizard_text_1));
        addFragment(WizardFragment.newInstance(context, R.drawable.ic_mock_main, R.string.wizard_title_2, R.string.wizard_text_2));
        // Resource numbers skip 3; the page index comes from insertion order, not resource names.
        addFragment(WizardFragment.newInstance(context, R.drawable.ic_mock_search_places, R.string.wizard_title_4, R.string.wizard_text_4));
        addFragment(WizardFragment.newInstance(context, R.drawable.ic_mock_route_watch, R.string.wizard_title_5, R.string.wizard_text_5));
    }

    private void addFragment(x fragment) {
        fragments.add(fragment);
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public x b(int position) {
        return fragments.get(position);
    }
}
