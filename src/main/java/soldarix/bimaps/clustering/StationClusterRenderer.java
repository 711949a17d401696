/*
 * Draws bike-station markers on the map: an item gets the station icon from
 * BikeStation.createMarker, while a cluster with more than one item gets a tinted tag icon
 * labelled with a summed count. That count adds up bikes when the loaded user's location setting
 * is on and free slots otherwise. The tint comes from colorForCount, which blends between a low
 * and a high color in one of three bands. The user is loaded once at construction and loaded again
 * whenever it is no longer valid.
 */
package soldarix.bimaps.clustering;

import soldarix.bimaps.R;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.services.AccountService;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;

import io.realm.Realm;

public class StationClusterRenderer extends ClusterRenderer<StationClusterItem> {

    private final Context context;
    private final Realm realm;
    private User user;
    private IconGenerator iconGenerator;

    public StationClusterRenderer(final Context context, final Realm realm, GoogleMap googleMap,
                                  ClusterManager<StationClusterItem> clusterManager) {
        super(context, googleMap, clusterManager);
        // The application context is used for every resource lookup, for the icon generator and
        // for the account service.
        this.context = context.getApplicationContext();
        this.realm = realm;
        // One IconGenerator is shared by all renderCluster calls, so padding, background and text
        // style are set again on each call before makeIcon.
        this.iconGenerator = new IconGenerator(this.context);
        loadUser();
    }

    private void loadUser() {
        user = AccountService.getInstance(this.context).getUser(realm);
    }

    @Override
    protected void configureClusterMarker(StationClusterItem clusterItem, MarkerOptions markerOptions) {
        BikeStation station = clusterItem.getStation();
        boolean showBikes = clusterItem.showsBikes();
        markerOptions.icon(BikeStation.createMarker(context, station, showBikes));
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Start clustering if at least 2 items overlap
        return cluster.getSize() > 1;
    }

    @Override
    protected void renderCluster(Cluster<StationClusterItem> cluster, MarkerOptions markerOptions) {
        // Reloads the user when isValid() is false before reading its settings.
        if (!user.isValid())
            loadUser();

        // The label sums over every item in the cluster; for example, three stations with 4, 0 and
        // 7 bikes give 11.
        int numItems = 0;

        if (user.isLocationEnabled()) {
            for (StationClusterItem item : cluster.getItems()) {
                numItems += item.getStation().getBikes();
            }
        } else {
            for (StationClusterItem item : cluster.getItems()) {
                numItems += item.getStation().getSlots();
            }
        }

        // The drawable is fetched on each call and tinted with SRC_ATOP, so the tag keeps its
        // shape and alpha but takes the color that colorForCount computes.
        Drawable clusterIcon = context.getResources().getDrawable(R.drawable.ic_tag_black_48dp);
        clusterIcon.setColorFilter(colorForCount(numItems), PorterDuff.Mode.SRC_ATOP);
        float paddingTop = context.getResources().getDimension(R.dimen.padding_top_marker);
        float paddingLeft;
        // The left padding follows the number of digits in the label: below 10, below 100, below
        // 1000, or anything larger. A count of 11, for example, uses padding_left_marker_100.
        if (numItems < 10) {
            paddingLeft = context.getResources().getDimension(R.dimen.padding_left_marker_10);
        } else if (numItems < 100) {
            paddingLeft = context.getResources().getDimension(R.dimen.padding_left_marker_100);
        } else if (numItems < 1000) {
            paddingLeft = context.getResources().getDimension(R.dimen.padding_left_marker_1000);
        } else {
            paddingLeft = context.getResources().getDimension(R.dimen.padding_left_marker_else);
        }
        // The dimension values are truncated to whole pixels.
        this.iconGenerator.setContentPadding((int) paddingLeft, (int) paddingTop, 0, 0);
        this.iconGenerator.setBackground(clusterIcon);
        this.iconGenerator.setTextAppearance(context, R.style.ClusterItemText);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(this.iconGenerator.makeIcon(String.valueOf(numItems))));
    }

    /**
     * Clamps the count to 0..1500 and picks a band: [0,200), [200,800) or [800,1500]. It then
     * blends that band's two colors channel by channel. For x = 500, c = (500 - 200) / 600 = 0.5,
     * so each channel lands halfway between the two colors. For x = 2000, x is clamped to 1500,
     * which gives c = 1 and the high color of the third band.
     */
    private int colorForCount(float x) {

        // Bound the min and max count for color calculation
        float minVal = 0;
        float maxVal = 1500;

        if (x < minVal)
            x = minVal;
        else if (x > maxVal)
            x = maxVal;

        // Define the 3 zones
        int segmentMinVal;
        int segmentMaxVal;
        int colorLow;
        int colorHigh;
        if (x < 200) {
            segmentMinVal = 0;
            segmentMaxVal = 200;
            colorLow = R.color.cluster_item_start1;
            colorHigh = R.color.cluster_item_end1;
        } else if (x < 800 && x >= 200) {
            segmentMinVal = 200;
            segmentMaxVal = 800;
            colorLow = R.color.cluster_item_start2;
            colorHigh = R.color.cluster_item_end2;
        } else {
            segmentMinVal = 800;
            segmentMaxVal = 1500;
            colorLow = R.color.cluster_item_start3;
            colorHigh = R.color.cluster_item_end3;
        }

        // Calculate the color on the segment
        float c = (x - segmentMinVal) / (segmentMaxVal - segmentMinVal);
        int red1 = Color.red(context.getResources().getColor(colorLow));
        int green1 = Color.green(context.getResources().getColor(colorLow));
        int blue1 = Color.blue(context.getResources().getColor(colorLow));

        int red2 = Color.red(context.getResources().getColor(colorHigh));
        int green2 = Color.green(context.getResources().getColor(colorHigh));
        int blue2 = Color.blue(context.getResources().getColor(colorHigh));

        // Each blended channel is truncated to int, and Color.rgb sets the alpha to fully opaque.
        return Color.rgb((int) (red1 * (1.0 - c) + red2 * c), (int) (green1 * (1.0 - c) + green2 * c), (int) (blue1 * (1.0 - c) + blue2 * c));
    }
}
