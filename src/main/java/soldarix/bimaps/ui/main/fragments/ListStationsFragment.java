/*
 * Base for screens that list bike stations under a coloured toolbar with a back arrow. Subclasses
 * supply getToolbarColor, getTitle and getStations and may override onSetupView. onCreateView
 * inflates and binds the layout, runs that hook, sets up the recycler and toolbar, then fills a
 * StationsAdapter. A tap in the adapter comes back through onStationSelected and is passed to the
 * host activity's StationSelectionListener, which onAttach requires.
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
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.helpers.DividerItemDecoration;
import soldarix.bimaps.services.StationService;
import soldarix.bimaps.ui.main.adapters.StationSelectListener;
import soldarix.bimaps.ui.main.adapters.StationsAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public abstract class ListStationsFragment extends Fragment implements StationSelectListener{

    protected StationService stationService;
    @Bind(R.id.stations_recycler)
    RecyclerView stationRecycler;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Null until the first onAttach(), since no constructor seeds it; after onDetach() it holds
     * defaultCallback.
     */
    private StationSelectionListener callback;
    public static StationSelectionListener defaultCallback = new NoOpStationListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.list_stations_fragment, container, false);
        stationService = StationService.getInstance(getActivity().getApplicationContext());

        ButterKnife.bind(this, view);

        // Runs after binding, so subclasses can use the bound views, and before the toolbar title
        // and stations are read.
        onSetupView(savedInstanceState);

        stationRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        stationRecycler.setLayoutManager(layoutManager);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);

        // SRC_IN paints the arrow white while keeping its shape.
        drawable.setColorFilter(getResources().getColor(R.color.md_white_1000), PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationIcon(drawable);
        toolbar.setBackgroundColor(getToolbarColor());
        toolbar.setTitle(getTitle());

        toolbar.setNavigationOnClickListener(new StationsBackClickListener(this));

        List<BikeStation> stations = getStations();

        // An empty list leaves the recycler with no adapter.
        if (!stations.isEmpty()) {
            StationsAdapter stationsAdapter =
                    new StationsAdapter(getActivity().getApplicationContext(), stations, this);
            stationRecycler.setAdapter(stationsAdapter);
        }
        return view;
    }

    abstract public int getToolbarColor();

    abstract public String getTitle();

    abstract public  List<BikeStation> getStations();

    /**
     * Empty by default; overriding is optional.
     */
    public void onSetupView(Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive selections.
        if (!(context instanceof StationSelectionListener))
            throw new RuntimeException("El activity no implementa el callback");
        else
            this.callback = (StationSelectionListener)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = defaultCallback;
    }

    @Override
    public void onStationSelected(BikeStation station) {
        // After detach this goes to the shared no-op listener instead of the old host.
        callback.onListStationSelected(station);
    }

}
