/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.Places
 * (play-services-location, 8.x API). Places.GeoDataApi hands on to android.location.Geocoder's
 * getFromLocationName (the listener form on API 33 and later, the blocking form on a worker thread
 * before), and its results come back through a PendingResult:
 * - getAutocompletePredictions geocodes the query (up to 5 addresses); addresses inside the given
 *   bounds come first, the filter's place types are kept, and each address becomes a prediction whose
 *   description is its address text and whose place id is that same text;
 * - getPlaceById gives, for each id, the address that an earlier prediction of this process was made
 *   from, or else geocodes the id's text again; ids that find nothing are left out.
 * Place types are read from the address parts: a named feature is TYPE_POINT_OF_INTEREST, then house
 * number (TYPE_STREET_ADDRESS), street (TYPE_ROUTE), town (TYPE_LOCALITY), region
 * (TYPE_ADMINISTRATIVE_AREA_LEVEL_1), country (TYPE_COUNTRY), else TYPE_GEOCODE.
 * A geocoder error or a missing geocoder gives a failed status.
 */
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Places {
    private static final int MAX_PREDICTIONS = 5;

    /**
     * The address each place id handed out by this process was made from.
     */
    private static final Map<String, Address> knownPlaces = new ConcurrentHashMap<>();

    private static final Executor worker = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Places.GeoDataApi");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API");

    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
                                                                                     String query,
                                                                                     final LatLngBounds bounds,
                                                                                     final AutocompleteFilter filter) {
            final BasePendingResult<AutocompletePredictionBuffer> pending =
                    new BasePendingResult<AutocompletePredictionBuffer>() {
                        @Override
                        protected AutocompletePredictionBuffer createFailedResult(Status status) {
                            return new AutocompletePredictionBuffer(status, new ArrayList<AutocompletePrediction>());
                        }
                    };
            geocode(client.getContext(), query, MAX_PREDICTIONS, new Geocoded() {
                @Override
                public void onAddresses(List<Address> addresses) {
                    List<AutocompletePrediction> inside = new ArrayList<>();
                    List<AutocompletePrediction> outside = new ArrayList<>();
                    for (Address address : addresses) {
                        if (!address.hasLatitude() || !address.hasLongitude()) {
                            continue;
                        }
                        AutocompletePrediction prediction = toPrediction(address);
                        if (filter != null && !filter.accepts(prediction.getPlaceTypes())) {
                            continue;
                        }
                        knownPlaces.put(prediction.getPlaceId(), address);
                        LatLng point = new LatLng(address.getLatitude(), address.getLongitude());
                        if (bounds == null || bounds.contains(point)) {
                            inside.add(prediction);
                        } else {
                            outside.add(prediction);
                        }
                    }
                    inside.addAll(outside);
                    pending.setResult(new AutocompletePredictionBuffer(new Status(CommonStatusCodes.SUCCESS), inside));
                }

                @Override
                public void onError(Status status) {
                    pending.setResult(new AutocompletePredictionBuffer(status, new ArrayList<AutocompletePrediction>()));
                }
            });
            return pending;
        }

        @Override
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
            final BasePendingResult<PlaceBuffer> pending = new BasePendingResult<PlaceBuffer>() {
                @Override
                protected PlaceBuffer createFailedResult(Status status) {
                    return new PlaceBuffer(status, new ArrayList<Place>());
                }
            };
            final Context context = client.getContext();
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    lookUp(context, placeIds, 0, new ArrayList<Place>(), pending);
                }
            });
            return pending;
        }
    };

    /**
     * Looks up placeIds[index] and the ones after it, one after another, then completes pending with
     * the places found.
     */
    private static void lookUp(final Context context, final String[] placeIds, final int index,
                               final List<Place> found, final BasePendingResult<PlaceBuffer> pending) {
        if (index == placeIds.length) {
            pending.setResult(new PlaceBuffer(new Status(CommonStatusCodes.SUCCESS), found));
            return;
        }
        final String placeId = placeIds[index];
        Address known = knownPlaces.get(placeId);
        if (known != null) {
            found.add(toPlace(placeId, known));
            lookUp(context, placeIds, index + 1, found, pending);
            return;
        }
        geocode(context, placeId, 1, new Geocoded() {
            @Override
            public void onAddresses(List<Address> addresses) {
                for (Address address : addresses) {
                    if (address.hasLatitude() && address.hasLongitude()) {
                        knownPlaces.put(placeId, address);
                        found.add(toPlace(placeId, address));
                        break;
                    }
                }
                lookUp(context, placeIds, index + 1, found, pending);
            }

            @Override
            public void onError(Status status) {
                pending.setResult(new PlaceBuffer(status, new ArrayList<Place>()));
            }
        });
    }

    private interface Geocoded {

        void onAddresses(List<Address> addresses);

        void onError(Status status);
    }

    private static void geocode(Context context, final String name, final int maxResults, final Geocoded result) {
        if (!Geocoder.isPresent()) {
            result.onError(new Status(CommonStatusCodes.ERROR, "no geocoder on this device"));
            return;
        }
        final Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(name, maxResults, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    result.onAddresses(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    result.onError(new Status(CommonStatusCodes.NETWORK_ERROR, errorMessage));
                }
            });
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                List<Address> addresses;
                try {
                    addresses = geocoder.getFromLocationName(name, maxResults);
                } catch (IOException e) {
                    result.onError(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()));
                    return;
                }
                result.onAddresses(addresses == null ? Collections.<Address>emptyList() : addresses);
            }
        });
    }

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
        final String name = isNamedFeature(address) || address.getMaxAddressLineIndex() < 0
                ? address.getFeatureName() : address.getAddressLine(0);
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
                return name != null ? name : text;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public String toString() {
                return "Place{id=" + placeId + ", name=" + getName() + ", latLng=" + latLng + "}";
            }
        };
    }

    /**
     * The address lines joined by ", ", led by the feature name when that names a place the first line
     * does not start with; an address without lines is told by its parts.
     */
    private static String addressText(Address address) {
        List<String> parts = new ArrayList<>();
        boolean hasLines = address.getMaxAddressLineIndex() >= 0;
        if (isNamedFeature(address)
                && !(hasLines && String.valueOf(address.getAddressLine(0)).startsWith(address.getFeatureName()))) {
            parts.add(address.getFeatureName());
        }
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (address.getAddressLine(i) != null) {
                parts.add(address.getAddressLine(i));
            }
        }
        if (!hasLines) {
            for (String part : new String[]{address.getThoroughfare(), address.getSubThoroughfare(),
                    address.getLocality(), address.getAdminArea(), address.getCountryName()}) {
                if (part != null) {
                    parts.add(part);
                }
            }
        }
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(part);
        }
        return text.toString();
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
                address.getPostalCode(), address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null};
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
        List<Integer> types = new ArrayList<>();
        types.add(type);
        return types;
    }
}
