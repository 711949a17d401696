/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api and Api.ApiOptions
 * (play-services-basement, 8.x API): names one service (location, places, sign-in, wearable) that a
 * GoogleApiClient is built with; the option interfaces decide which GoogleApiClient.Builder.addApi form
 * takes it.
 */
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {

        interface HasOptions extends ApiOptions {
        }

        interface NotRequiredOptions extends ApiOptions {
        }

        interface Optional extends HasOptions, NotRequiredOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }
}
