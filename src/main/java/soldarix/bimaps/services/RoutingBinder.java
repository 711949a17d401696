/*
 * Holds a direct reference to the service, so only clients bound within the same process can cast
 * to it.
 */
package soldarix.bimaps.services;

import android.os.Binder;

/**
 * Binder that RoutingService hands to every client; the client casts to it and takes the service.
 */
public class RoutingBinder extends Binder {
    final RoutingService service;

    RoutingBinder(RoutingService service) {
        this.service = service;
    }

    public RoutingService getService() {
        return service;
    }
}
