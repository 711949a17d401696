/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Result (play-services-basement,
 * 8.x API): the outcome of a call, carrying its Status.
 */
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
