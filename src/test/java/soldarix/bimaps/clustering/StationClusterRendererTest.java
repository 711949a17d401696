/*
 * Renders two-station clusters through StationClusterRenderer on a map laid out under Robolectric,
 * then checks the label text and the icon colour. The label is read by reflection from the
 * renderer's private icon generator. The colour is read from one pixel of the icon bitmap. Turning
 * the user's location off switches the label from the bike sum to the slot sum.
 */
package soldarix.bimaps.clustering;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.google.maps.android.ui.IconGenerator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import io.realm.Realm;
import soldarix.bimaps.AppTestCase;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.services.AccountService;

/** The cluster marker on the station map: its label sums bikes or free slots, its colour follows that sum. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StationClusterRendererTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();
    private StationClusterRenderer renderer;

    @Test
    public void theLabelSumsBikesOrSlotsAndTheColourRampsInThreeSegments() throws Exception {
        MapView view = new MapView(context);
        GoogleMap[] map = new GoogleMap[1];
        // The map arrives through a callback. Laying out the view and idling the main looper lets
        // that callback run, so map[0] is set before the renderer is built.
        view.getMapAsync(ready -> map[0] = ready);
        view.layout(0, 0, 320, 470);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Realm realm = Realm.getDefaultInstance();
        renderer = new StationClusterRenderer(context, realm, map[0], new ClusterManager<>(context, map[0]));

        // Green to lime below 200, lime to amber below 800, amber to red up to 1500 and beyond.
        assertCluster(0, 9, "0", 0x43A047);
        // The expected values match a linear blend truncated to whole numbers. 199 is 199/200 of
        // the way from green (67,160,71) to lime (192,202,51), so red is 67 + 125 × 0.995 = 191.4,
        // giving 191; green is 201.8, giving 201; blue is 51.1, giving 51.
        assertCluster(199, 9, "199", Color.rgb(191, 201, 51));
        assertCluster(200, 9, "200", 0xC0CA33);
        // 500 is halfway from lime at 200 to amber (255,179,0) at 800. That gives 223.5, 190.5 and
        // 25.5, which truncate to 223, 190 and 25.
        assertCluster(500, 9, "500", Color.rgb(223, 190, 25));
        assertCluster(800, 9, "800", 0xFFB300);
        // Far beyond 1500 the colour stays at red.
        assertCluster(4000, 9, "4000", 0xE53935);

        realm.beginTransaction();
        // The user is a Realm object, so changing it needs the open transaction.
        AccountService.getInstance(context).getUser(realm).setLocationEnabled(false);
        realm.commitTransaction();
        // With location off the label is the slot sum, so 800 slots give the same amber as 800
        // bikes.
        assertCluster(0, 800, "800", 0xFFB300);
    }

    /** A cluster of two stations sharing the bikes and the free slots. */
    private void assertCluster(int bikes, int slots, String label, int rgb) throws Exception {
        StaticCluster<StationClusterItem> cluster = new StaticCluster<>(new LatLng(41.65, -0.88));
        // The odd unit goes to the first station, so 199 bikes split into 100 and 99 and 9 slots
        // into 5 and 4. The sums stay exact.
        cluster.add(new StationClusterItem(station(bikes - bikes / 2, slots - slots / 2), true));
        cluster.add(new StationClusterItem(station(bikes / 2, slots / 2), true));
        MarkerOptions options = new MarkerOptions();
        renderer.renderCluster(cluster, options);

        // The label is read through the private iconGenerator field and IconGenerator's private
        // mTextView, both opened with setAccessible.
        Field generator = StationClusterRenderer.class.getDeclaredField("iconGenerator");
        Field text = IconGenerator.class.getDeclaredField("mTextView");
        generator.setAccessible(true);
        text.setAccessible(true);
        assertEquals(label, ((TextView) text.get(generator.get(renderer))).getText().toString());
        Bitmap icon = options.getIcon().toBitmap(context);
        // Bitmap pixels carry alpha, so the expected colour gets a full alpha byte before both are
        // compared as hex strings.
        assertEquals(Integer.toHexString(0xFF000000 | rgb),
                Integer.toHexString(icon.getPixel(icon.getWidth() - 3, icon.getHeight() / 2)));
    }

    private static BikeStation station(int bikes, int slots) {
        BikeStation station = new BikeStation();
        station.setBikes(bikes);
        station.setSlots(slots);
        return station;
    }
}
