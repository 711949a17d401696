/*
 * Lists the stations of one station group, named by the argument that newInstance stores. It gives
 * the ListStationsFragment base the group's name as title, a toolbar color derived from the
 * group's number, and the group's station list. onCreate opens a Realm, onSetupView uses it to
 * look up the group through TagRepository, and onDestroy closes it. onStart logs the fragment to
 * analytics before the base start runs. Selecting a station logs a station-info event with its
 * remote id before the base handling runs.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.modes.TagColor;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.StationGroup;
import soldarix.bimaps.services.TagRepository;

import android.os.Bundle;

import io.realm.Realm;

import java.util.List;

public class TagStationsFragment extends ListStationsFragment {

    /**
     * Bundle key shared by newInstance and onSetupView for the tag name.
     */
    private static final String ARG_TAG_NAME = "argTitle";

    private Realm realm;
    private StationGroup tag;
    private TagRepository service;

    public TagStationsFragment() {
    }

    public static TagStationsFragment newInstance(String tagName) {
        TagStationsFragment fragment = new TagStationsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG_NAME, tagName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSetupView(Bundle savedInstanceState) {
        service = TagRepository.getInstance(getActivity().getApplicationContext());
        // Without this argument, tag stays null, and getTitle, getToolbarColor and getStations,
        // which all dereference it, cannot be used.
        if (getArguments().containsKey(ARG_TAG_NAME)) {
            tag = service.getTag(getArguments().getString(ARG_TAG_NAME), realm);
        }
    }

    @Override
    public void onStart() {
        AnalyticsTracker.getInstance().trackFragment(this);
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Releases the Realm instance opened in onCreate.
    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public String getTitle() {
        return this.tag.getName();
    }

    @Override
    public int getToolbarColor() {
        // The group's number selects a TagColor, which is resolved to a color value with the
        // application context.
        return TagColor.fromId(tag.getNumber()).resolveColor(getActivity().getApplicationContext());
    }

    @Override
    public List<BikeStation> getStations() {
        return this.tag.getStations();
    }

    @Override
    public void onStationSelected(BikeStation station) {
        AnalyticsTracker.getInstance().trackStationInfo(station.getRemoteId(), this);
        super.onStationSelected(station);
    }
}
