/*
 * Adds the Barcelona and Zaragoza bike-lane overlays, read from raw KML resources, to a Google map
 * and keeps them so hideBikeLanes can take them all off again. getInstance lazily creates one
 * shared loader that holds the application context rather than the caller's context.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.R;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.kml.KmlLayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class BikeLaneLoader {

    /**
     * Layers are kept in load order. hideBikeLanes removes them from the map but not from this
     * list, so a later load adds new layers alongside the old ones.
     */
    private List<KmlLayer> bikeLaneLayers;

    private final Context context;

    private static BikeLaneLoader instance;

    public static BikeLaneLoader getInstance(Context context) {

        if (instance == null) {
            instance = new BikeLaneLoader(context.getApplicationContext());
        }

        return instance;
    }

    public BikeLaneLoader(Context context) {
        this.context = context;
        this.bikeLaneLayers = new ArrayList<>();
    }

    public void loadBikeLanes(GoogleMap map) {

        // A parse or read failure on the Barcelona file also skips Zaragoza, so zero, one or two
        // layers may end up loaded.
        try {

            KmlLayer layerBarcelona = new KmlLayer(map, R.raw.carril_bici_barcelona, context);
            layerBarcelona.addLayerToMap();
            this.bikeLaneLayers.add(layerBarcelona);

            KmlLayer layerZaragoza = new KmlLayer(map, R.raw.carril_bici_zaragoza, context);
            layerZaragoza.addLayerToMap();
            this.bikeLaneLayers.add(layerZaragoza);

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void hideBikeLanes() {
        for (KmlLayer layer : this.bikeLaneLayers) {
            layer.removeLayerFromMap();
        }
    }

}
