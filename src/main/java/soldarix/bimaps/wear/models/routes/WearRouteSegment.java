/*
 * Holds the ordered steps parsed from a JSON array and derives map geometry from them: a bounding
 * box over every step's start and end, and a point list for drawing the path.
 */
package soldarix.bimaps.wear.models.routes;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class WearRouteSegment {

    /**
     * Created at declaration so the constructor can append to it. getSteps returns this same list,
     * so a caller's changes alter later bounds and points.
     */
    private List<WearRouteStep> steps = new ArrayList<>();

    public WearRouteSegment(JsonArray jsonSegment) {

        for (int i = 0; i < jsonSegment.size(); i++) {
            steps.add(new WearRouteStep(jsonSegment.get(i).getAsJsonObject()));
        }
    }

    public List<WearRouteStep> getSteps() {
        return steps;
    }

    /**
     * build throws IllegalStateException when the segment has no steps.
     */
    public LatLngBounds getBounds() {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Build bounds
        for (WearRouteStep step : steps) {
            builder.include(step.getStart());
            builder.include(step.getEnd());
        }

        return builder.build();
    }

    /**
     * Treats the steps as chained and takes only the first step's start, then each step's end, so
     * 3 steps give 4 points. An empty segment gives an empty list rather than throwing.
     */
    public List<LatLng> getLatLngSteps() {

        List<LatLng> points = new ArrayList<>();

        // Add all map points
        if (!getSteps().isEmpty()) {
            points.add(getSteps().get(0).getStart());
            for (WearRouteStep step : getSteps()) {
                points.add(step.getEnd());
            }
        }

        return points;
    }
}
