/*
 * Builds the about screen: it inflates the layout, has ButterKnife fill the view fields, shows the
 * app's version name, then wires the toolbar and the collaborators list. The toolbar's arrow goes
 * back through the activity, and an app bar offset listener reads and writes the state field to
 * toggle the toolbar title. Clicks on member and prize views arrive through the binder's listeners
 * and open fixed web addresses with a view intent.
 */
package soldarix.bimaps.ui.settings.fragments;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.ui.customviews.twoLinesItem.TwoLinesItem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class FragmentAboutUs extends Fragment {

    @Bind(R.id.tli_web) TwoLinesItem tliWeb;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.app_bar_layout) AppBarLayout appBarLayout;
    @Bind(R.id.tv_toolbar_title) TextView tvToolbarTitle;
    @Bind(R.id.lv_collaborators) ListView lvCollaborators;
    @Bind(R.id.tv_version_name) TextView tvVersionName;

    /**
     * Last app bar position seen by the offset listener; null until its first callback.
     */
    AppBarState state;

    public static FragmentAboutUs newInstance() {
        return new FragmentAboutUs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        // Binding must run before setupToolbar and setupCollaborators, which both use the bound
        // fields.
        ButterKnife.bind(this, view);

        // If the package lookup fails, the version text keeps whatever the layout gives it.
        try {
            String versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            tvVersionName.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        setupToolbar();
        setupCollaborators();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackFragment(this);
    }

    private void setupToolbar(){
        // Cleared so the toolbar's own title stays empty; the offset listener manages the separate
        // title view.
        toolbar.setTitle("");
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        // The back arrow is tinted white with SRC_IN, which keeps the icon's shape and replaces
        // its colour.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
        upArrow.setColorFilter(getResources().getColor(R.color.md_white_1000), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new AboutUsBackClickListener(this));
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
    }


    public void setupCollaborators(){
        tliWeb.setOnClickListener(new AboutUsWebClickListener(this));
        ArrayList<Pair<String, String>> data = new ArrayList<>();
        String[] title = getResources().getStringArray(R.array.about_us_data_collaborators_title);
        String[] extra = getResources().getStringArray(R.array.about_us_data_collaborators_extra);
        // Rows pair the two string arrays by index, so the extra array needs at least as many
        // entries as the title array or the loop throws an index error; surplus extra entries are
        // ignored.
        for (int i = 0; i < title.length; i++) {
            data.add(new Pair<>(title[i], extra[i]));
        }

        Context context = getActivity().getApplicationContext();
        CollaboratorAdapter adapter = new CollaboratorAdapter(
                this, context, R.layout.two_lines_item, data);
        lvCollaborators.setAdapter(adapter);
    }

    @OnClick(R.id.about_us_david) public void onClickAboutUsDavid(View view){
        String url = "https://profiles.example/in/member-one";
        openUrl(url);
    }
    @OnClick(R.id.about_us_pau) public void onClickAboutUsPau(View view){
        String url = "https://profiles.example/in/member-two";
        openUrl(url);
    }
    @OnClick(R.id.about_us_prize_zaragoza) public void onClickAboutUsPrizeZaragoza(View view){

    }
    @OnClick(R.id.about_us_prize_diba) public void onClickAboutUsPrizeDiba(View view){
        String url = "http://www.diba.cat/web/smartregion/appscontest";
        openUrl(url);
    }

    /**
     * Starts a view intent for the URL; if no app can handle it, startActivity throws
     * ActivityNotFoundException.
     */
    void openUrl(String url){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }
}
