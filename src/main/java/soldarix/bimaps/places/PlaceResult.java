/*
 * Holds the id, description and type codes of one place prediction, either given directly or
 * copied from an AutocompletePrediction, and renders them as text for logging.
 */
package soldarix.bimaps.places;

import com.google.android.gms.location.places.AutocompletePrediction;

import java.util.List;

public class PlaceResult {
    private final String placeId;
    private final String description;
    private List<Integer> types;

    public PlaceResult(String placeId, String description, List<Integer> types) {
        this.placeId = placeId;
        this.description = description;
        this.types = types;
    }

    public PlaceResult(AutocompletePrediction result) {
        this(result.getPlaceId(), result.getDescription(), result.getPlaceTypes());
    }

    public String getPlaceId() {
        return placeId;
    }

    @Override
    public String toString() {
        return "placeId: " + placeId + ", description: (" + description + "), types: " + this.logTypes();
    }

    /**
     * Type codes are joined with no separator, so types 1 and 23 print as [123]; a null types list
     * throws NullPointerException here.
     */
    private String logTypes() {
        String text = "[";
        for (Integer type : types) {
            text += type;
        }
        text += "]";
        return text;
    }
}
