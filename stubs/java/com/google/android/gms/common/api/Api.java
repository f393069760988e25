/*
 * Stand-in for Google Play services' Wearable API (no Play services app and no paired watch on
 * this machine): only the members the app calls. See PairedWatch and the README.
 */
package com.google.android.gms.common.api;

/** An API a GoogleApiClient can be built with, such as Wearable.API. */
public final class Api {
}
