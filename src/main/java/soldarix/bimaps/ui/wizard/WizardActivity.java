/*
 * Runs a paged tutorial: the adapter supplies the fragment pages, the circle indicator follows the
 * pager, and onPageSelected swaps the bottom button between a next listener and a finish listener.
 * Skip and finish both call skip(), which runs skipAction. That action is FinishWizardRunnable
 * unless the start intent carried fromSplash false, in which case it only closes the activity. The
 * listeners read the package-visible viewPager and pagerAdapter, which are set in onCreate.
 */
package soldarix.bimaps.ui.wizard;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

public class WizardActivity extends AppCompatActivity implements OnPageChangeListener {

    /* package */ static final String ARG_FROM_SPLASH = "argFromSpash";

    @Bind(R.id.view_pager) /*package*/ ViewPager viewPager;
    @Bind(R.id.pager_indicator) /*package*/ CirclePageIndicator pagerIndicator;

    @Bind(R.id.skip_button) /*package*/ Button skipButton;
    @Bind(R.id.next_finish_button) /*package*/ Button nextFinishButton;

    /*package*/ WizardPagerAdapter pagerAdapter;

    /**
     * This default covers a splash start or a missing extra; onCreate replaces it with a plain
     * close when fromSplash is false.
     */
    private Runnable skipAction = new FinishWizardRunnable(this);

    private View.OnClickListener nextClickListener = new NextPageClickListener(this);
    private View.OnClickListener finishClickListener = new FinishClickListener(this);

    public static void start(Context context, boolean fromSplash) {
        Intent intent = new Intent(context, WizardActivity.class);
        intent.putExtra(ARG_FROM_SPLASH, fromSplash);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();

        if (bundle.containsKey(ARG_FROM_SPLASH)) {
            boolean fromSplash = bundle.getBoolean(ARG_FROM_SPLASH);
            if(!fromSplash) {
                skipAction = new CloseWizardRunnable(this);
            }
        }

        pagerIndicator.setPageColor(getResources().getColor(R.color.primaryLightColor));
        pagerIndicator.setFillColor(getResources().getColor(R.color.primaryColor));

        pagerAdapter = new WizardPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        pagerIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // The listener was added after the adapter was set, so it has not seen page 0. Calling it
        // here sets the first page's label, listener and skip visibility, and tracks that page.
        onPageSelected(0);
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous page, for example from page 2 to page 1. Only on page 0 does
        // the default handling run, and that path never runs skipAction.
        int currentItem = viewPager.getCurrentItem();
        if(currentItem > 0) {
            viewPager.setCurrentItem(currentItem - 1);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.skip_button)
    public void onClickSkipButton(View view) {
        skip();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * With four pages, position 3 gets the finish label and listener and hides the skip button.
     * Positions 0 to 2 restore the next label and show the skip button. Each selection is tracked
     * with its fragment and its position as text.
     */
    @Override
    public void onPageSelected(int position) {
        AnalyticsTracker.getInstance().trackFragment(pagerAdapter.getItem(position), String.valueOf(position));

        if (position == pagerAdapter.getCount() - 1) {
            nextFinishButton.setText(R.string.finish_button);
            nextFinishButton.setOnClickListener(finishClickListener);

            skipButton.setVisibility(View.INVISIBLE);

        } else {
            nextFinishButton.setText(R.string.next_button);
            nextFinishButton.setOnClickListener(nextClickListener);

            skipButton.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /* package */ final void skip() {
        skipAction.run();
    }

}
