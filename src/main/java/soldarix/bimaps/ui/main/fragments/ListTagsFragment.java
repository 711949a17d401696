/*
 * Lists the station groups held by TagRepository in a recycler under a toolbar with a white back
 * arrow. A Realm is opened in onCreate, used to read the groups in onCreateView and closed in
 * onDestroy, so it spans the fragment's whole life rather than one view. Taps in TagsAdapter come
 * back through onTagSelected and are passed to the host activity's TagSelectionListener, which
 * onAttach requires. Between detach and the next attach, a no-op listener tied to this fragment
 * takes its place.
 */
package soldarix.bimaps.ui.main.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.entities.StationGroup;
import soldarix.bimaps.helpers.DividerItemDecoration;
import soldarix.bimaps.services.TagRepository;
import soldarix.bimaps.ui.main.adapters.TagSelectListener;
import soldarix.bimaps.ui.main.adapters.TagsAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import java.util.List;

public class ListTagsFragment extends Fragment implements TagSelectListener{

    protected TagRepository tagService;

    /**
     * Per instance and built with this fragment; field initializers run before the constructor
     * body, so the constructor can copy it into callback.
     */
    private TagSelectionListener defaultCallback = new NoOpTagListener(this);

    @Bind(R.id.stations_recycler)
    RecyclerView tagsRecycler;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private TagSelectionListener callback;
    private Realm realm;

    /**
     * Sets no arguments; the fragment reads none.
     */
    public static ListTagsFragment newInstance() {
        ListTagsFragment fragment = new ListTagsFragment();
        return fragment;
    }

    public ListTagsFragment() {
        this.callback = defaultCallback;
    }

    /**
     * Each time onResume() runs, the fragment is reported to the analytics tracker.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Tracking
        AnalyticsTracker.getInstance().trackFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.list_stations_fragment, container, false);
        tagService = TagRepository.getInstance(getActivity().getApplicationContext());

        ButterKnife.bind(this, view);

        // Empty here; runs after binding and before the toolbar and list are set up, so a subclass
        // can use the bound views.
        onSetupView(savedInstanceState);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
        drawable.setColorFilter(getResources().getColor(R.color.md_white_1000), PorterDuff.Mode.SRC_IN);

        toolbar.setNavigationIcon(drawable);
        toolbar.setTitle(getResources().getString(R.string.ltf_title));

        toolbar.setNavigationOnClickListener(new TagsBackClickListener(this));

        tagsRecycler.addItemDecoration(new DividerItemDecoration(
                getActivity(),
                LinearLayoutManager.VERTICAL));

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        tagsRecycler.setLayoutManager(layoutManager);


        // Relies on realm having been set in onCreate(); if it was not, getTags receives null. An empty
        // result leaves the recycler with no adapter.
        List<StationGroup> tags = tagService.getTags(realm);

        if (!tags.isEmpty()) {
            TagsAdapter tagsAdapter =
                    new TagsAdapter(getActivity().getApplicationContext(), tags, this);
            tagsRecycler.setAdapter(tagsAdapter);
        }


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the close in onDestroy(). A fresh instance is taken each time onCreate() runs.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    public void onSetupView(Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive tag selections.
        if (!(context instanceof TagSelectionListener)) {
            throw new RuntimeException("El activity no implementa el callback");
        } else {
            this.callback = (TagSelectionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Selections made after detach go to the no-op listener instead of the old host.
        this.callback = defaultCallback;
    }

    @Override
    public void onTagSelected(StationGroup group) {
        // The adapter reports a tap here because this fragment was passed to it as its
        // TagSelectListener.
        callback.onTagSelected(group);
    }

}
