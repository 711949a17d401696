/*
 * Full-screen translucent dialog that lets the user pick one of the tags a bike station is not in
 * yet, then adds the station to that tag. newInstance stores only the station's remote id.
 * onCreateView reloads the station through StationService with the dialog's own Realm, filters
 * TagRepository's tags against the station's groups, and passes the rest to TagListAdapter.
 * Tapping a row sets selectedTag through TagSelectListener. Accept then writes the link, tells the
 * host activity and dismisses. The host must implement AddStationToTagCallback, and the Realm
 * lives from onCreate to onDestroy.
 */
package soldarix.bimaps.ui.main.dialogs;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.StationGroup;
import soldarix.bimaps.services.StationService;
import soldarix.bimaps.services.TagRepository;
import soldarix.bimaps.ui.main.fragments.MapFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class AddStationToTagDialog extends DialogFragment {
    @Bind(R.id.external_layout) RelativeLayout externalLayout;
    @Bind(R.id.internal_layout) LinearLayout internalLayout;
    @Bind(R.id.tv_title) TextView tvFragmentTitle;
    @Bind(R.id.lv_tags) ListView lvTags;

    private TagRepository tagService;
    private StationService stationService;

    private BikeStation station;
    /**
     * Package-visible so that TagSelectListener can set it. It stays null until a row is tapped,
     * and onAcceptClick treats null as no choice.
     */
    StationGroup selectedTag;

    public static AddStationToTagDialog newInstance(BikeStation station) {
        AddStationToTagDialog f = new AddStationToTagDialog();
        Bundle args = new Bundle();
        // Only the id goes into the arguments, so the station is looked up again with the dialog's
        // Realm in onCreateView.
        args.putString("stationId", station.getRemoteId());
        f.setArguments(args);
        return f;
    }

    /**
     * One no-op callback shared by all instances. It is used before onAttach and after onDetach,
     * so callback is never null.
     */
    private static AddStationToTagCallback defaultCallback = new EmptyAddStationToTagCallback();
    private AddStationToTagCallback callback = defaultCallback;

    private Realm realm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every repository call in this dialog uses this realm, and onDestroy closes it.
        realm = Realm.getDefaultInstance();
        // No dialog frame and a translucent theme with no title bar, so only the inflated layout
        // is drawn.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time when the host cannot receive the result, rather than later in
        // onAcceptClick.
        if (!(activity instanceof AddStationToTagCallback)) {
            throw new RuntimeException("El activity no implementa el callback");
        }

        callback = (AddStationToTagCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = defaultCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_station_to_tag_dialog, container, false);

        ButterKnife.bind(this, view);

        tagService = TagRepository.getInstance(getActivity().getApplicationContext());
        stationService = StationService.getInstance(getActivity().getApplicationContext());

        // Without a station id, no adapter and no outer or inner click listeners are set.
        if (getArguments().getString("stationId") != null) {
            station = stationService.getStation(getArguments().getString("stationId"), realm);

            // Tapping the area around the body dismisses the dialog. The inner listener takes taps
            // on the body so they do not dismiss it.
            externalLayout.setOnClickListener(new AddStationToTagDismissListener(this));
            internalLayout.setOnClickListener(new AddStationToTagInternalClickListener(this));

            // Only offer the tags the station does not belong to yet
            List<StationGroup> lstTags = new ArrayList<>();
            List<StationGroup> items = tagService.getTags(realm);
            for (StationGroup item : items) {
                if (!station.getGroups().contains(item)) {
                    lstTags.add(item);
                }
            }

            TagListAdapter tagsAdapter = new TagListAdapter(
                    this,
                    getActivity().getApplicationContext(), R.layout.tag_custom_layout, lstTags);

            lvTags.setDivider(null);
            lvTags.setAdapter(tagsAdapter);
        }

        return view;
    }

    @Override
    public void dismiss() {
        // The map screen is recorded before control passes to super.dismiss().
        AnalyticsTracker.getInstance().trackScreen(MapFragment.class.getName());
        super.dismiss();
    }

    @OnClick(R.id.btn_accept)
    public void onAcceptClick(View v) {
        // A null selectedTag means no row was tapped, so a toast asks for a choice and the dialog
        // stays open.
        if (selectedTag != null) {
            tagService.addStationToTag(selectedTag, station, realm);
            // The host is notified after addStationToTag returns, and only then does the dialog
            // close.
            callback.onTagAddedToStation(station, selectedTag);
            dismiss();
        } else {
            String errorMsg = getResources().getString(R.string.no_selected_add_tag_to_station);
            Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(View v) {
        dismiss();
    }
}
