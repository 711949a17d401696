/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.Places
 * (play-services-location, 8.x API). Places.GeoDataApi hands on to android.location.Geocoder's
 * getFromLocationName (the listener form of API 33 and later), and its results come back through a
 * PendingResult:
 * - getAutocompletePredictions geocodes the query (up to 5 addresses); addresses inside the given
 *   bounds come first, and each address becomes a prediction whose description is its address text
 *   and whose place id is that same text;
 * - getPlaceById gives, for each id, the address that an earlier prediction of this process was made
 *   from; other ids are left out.
 * Place types are read from the address parts: a named feature is TYPE_POINT_OF_INTEREST, then house
 * number (TYPE_STREET_ADDRESS), street (TYPE_ROUTE), town (TYPE_LOCALITY), region
 * (TYPE_ADMINISTRATIVE_AREA_LEVEL_1), country (TYPE_COUNTRY), else TYPE_GEOCODE.
 * A geocoder error gives a failed status.
 */
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Places {
    private static final int MAX_PREDICTIONS = 5;

    /**
     * The address each place id handed out by this process was made from.
     */
    private static final Map<String, Address> knownPlaces = new ConcurrentHashMap<>();

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>();

    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        // The filter is never read here, while the library limits predictions to the filter's
        // place types.
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
                                                                                     String query,
                                                                                     final LatLngBounds bounds,
                                                                                     AutocompleteFilter filter) {
            final BasePendingResult<AutocompletePredictionBuffer> pending =
                    new BasePendingResult<AutocompletePredictionBuffer>() {
                        @Override
                        protected AutocompletePredictionBuffer createFailedResult(Status status) {
                            return new AutocompletePredictionBuffer(status, new ArrayList<AutocompletePrediction>());
                        }
                    };
            new Geocoder(client.getContext()).getFromLocationName(query, MAX_PREDICTIONS,
                    new Geocoder.GeocodeListener() {
                        @Override
                        public void onGeocode(List<Address> addresses) {
                            List<AutocompletePrediction> inside = new ArrayList<>();
                            List<AutocompletePrediction> outside = new ArrayList<>();
                            for (Address address : addresses) {
                                AutocompletePrediction prediction = toPrediction(address);
                                knownPlaces.put(prediction.getPlaceId(), address);
                                LatLng point = new LatLng(address.getLatitude(), address.getLongitude());
                                (bounds.contains(point) ? inside : outside).add(prediction);
                            }
                            inside.addAll(outside);
                            pending.setResult(new AutocompletePredictionBuffer(new Status(CommonStatusCodes.SUCCESS),
                                    inside));
                        }

                        @Override
                        public void onError(String errorMessage) {
                            pending.setResult(new AutocompletePredictionBuffer(
                                    new Status(CommonStatusCodes.NETWORK_ERROR, errorMessage),
                                    new ArrayList<AutocompletePrediction>()));
                        }
                    });
            return pending;
        }

        @Override
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            BasePendingResult<PlaceBuffer> pending = new BasePendingResult<PlaceBuffer>() {
                @Override
                protected PlaceBuffer createFailedResult(Status status) {
                    return new PlaceBuffer(status, new ArrayList<Place>());
                }
            };
            List<Place> found = new ArrayList<>();
            for (String placeId : placeIds) {
                Address known = knownPlaces.get(placeId);
                if (known != null) {
                    found.add(toPlace(placeId, known));
                }
            }
            pending.setResult(new PlaceBuffer(new Status(CommonStatusCodes.SUCCESS), found));
            return pending;
        }
    };

    private static AutocompletePrediction toPrediction(Address address) {
        final String description = addressText(address);
        final List<Integer> types = placeTypes(address);
        return new AutocompletePrediction() {
            @Override
            public String getPlaceId() {
                return description;
            }

            @Override
            public String getDescription() {
                return description;
            }

            @Override
            public List<Integer> getPlaceTypes() {
                return types;
            }
        };
    }

    private static Place toPlace(final String placeId, Address address) {
        final List<Integer> types = placeTypes(address);
        final String text = addressText(address);
        final String name = isNamedFeature(address) ? address.getFeatureName() : address.getAddressLine(0);
        final LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        return new Place() {
            @Override
            public String getId() {
                return placeId;
            }

            @Override
            public List<Integer> getPlaceTypes() {
                return types;
            }

            @Override
            public CharSequence getAddress() {
                return text;
            }

            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    /**
     * The address lines joined by ", ", led by the feature name when that names a place the first line
     * does not start with.
     */
    private static String addressText(Address address) {
        List<String> parts = new ArrayList<>();
        if (isNamedFeature(address) && !address.getAddressLine(0).startsWith(address.getFeatureName())) {
            parts.add(address.getFeatureName());
        }
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            parts.add(address.getAddressLine(i));
        }
        return String.join(", ", parts);
    }

    /**
     * True when the feature name is a name of its own (a station, a square, a shop) rather than the
     * house number, street, town, region, country or postcode, or the first address line.
     */
    private static boolean isNamedFeature(Address address) {
        String feature = address.getFeatureName();
        if (feature == null) {
            return false;
        }
        String[] parts = {address.getSubThoroughfare(), address.getThoroughfare(), address.getSubLocality(),
                address.getLocality(), address.getSubAdminArea(), address.getAdminArea(), address.getCountryName(),
                address.getPostalCode(), address.getAddressLine(0)};
        for (String part : parts) {
            if (feature.equals(part)) {
                return false;
            }
        }
        return true;
    }

    private static List<Integer> placeTypes(Address address) {
        int type;
        if (isNamedFeature(address)) {
            type = Place.TYPE_POINT_OF_INTEREST;
        } else if (address.getSubThoroughfare() != null) {
            type = Place.TYPE_STREET_ADDRESS;
        } else if (address.getThoroughfare() != null) {
            type = Place.TYPE_ROUTE;
        } else if (address.getLocality() != null) {
            type = Place.TYPE_LOCALITY;
        } else if (address.getAdminArea() != null) {
            type = Place.TYPE_ADMINISTRATIVE_AREA_LEVEL_1;
        } else if (address.getCountryName() != null) {
            type = Place.TYPE_COUNTRY;
        } else {
            type = Place.TYPE_GEOCODE;
        }
        return Collections.singletonList(type);
    }
}
