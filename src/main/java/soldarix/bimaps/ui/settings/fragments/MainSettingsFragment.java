/*
 * Shows the main settings screen: a toolbar with a back arrow, a show-stations checkbox backed by
 * the stored user record, and entries for about, terms and tutorial. It opens a Realm in onCreate,
 * closes it in onDestroy, and reads the user through the account service with it when the view is
 * made. The about entry goes through a listener that is the host activity when it implements
 * SettingsListener, and a no-op default otherwise.
 */
package soldarix.bimaps.ui.settings.fragments;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.services.AccountService;
import soldarix.bimaps.ui.customviews.checkboxLayout.CheckboxLayout;
import soldarix.bimaps.ui.wizard.WizardActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

public class MainSettingsFragment extends Fragment {
    @Bind(R.id.cbl_show_stations) CheckboxLayout checkboxLayoutShowStations;
    @Bind(R.id.toolbar) Toolbar toolbar;

    private SettingsListener defaultListener = new DefaultSettingsListener(this);
    /**
     * listener is never null: it starts as the default, and onDetach restores it.
     */
    private SettingsListener listener = defaultListener;
    /**
     * Assigned in onCreate and closed in onDestroy; settings is read through it.
     */
    private Realm realm;
    private AccountService service;
    /**
     * Filled in onCreateView and updated by the show-stations click listener inside a Realm
     * transaction.
     */
    User settings;

    public static MainSettingsFragment newInstance() {
        return new MainSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_settings, container, false);
        service = AccountService.getInstance(getActivity().getApplicationContext());
        ButterKnife.bind(this, view);

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
        upArrow.setColorFilter(getResources().getColor(R.color.md_white_1000), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new SettingsBackClickListener(this));

        // Relies on realm from onCreate, which runs before onCreateView; the checkbox starts from
        // the stored notifications flag.
        settings = service.getUser(realm);
        checkboxLayoutShowStations.setOnClickListener(new ShowStationsClickListener(this));
        checkboxLayoutShowStations.setChecked(settings.isNotificationsEnabled());
        return view;
    }

    @OnClick(R.id.about_us) public void onClickAboutUs(){
        listener.openAboutUs();
    }

    @OnClick(R.id.terms) public void onClickTerms(){
        startActivity(new Intent(
                Intent.ACTION_VIEW, Uri.parse("http://app.example/terms-and-conditions")));
    }

    @OnClick(R.id.tutorial) public void onClickTutorial(){
        WizardActivity.start(getActivity(), false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement the interface leaves the no-op default in place, so About
        // does nothing.
        if (context instanceof SettingsListener)
            listener = (SettingsListener)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference on detach keeps later clicks from reaching it.
        listener = defaultListener;
    }
}
