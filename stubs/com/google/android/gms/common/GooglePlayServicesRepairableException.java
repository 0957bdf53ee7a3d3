package com.google.android.gms.common;

/** Stand-in for Google Play services' exception: Play services need a repair. */
public class GooglePlayServicesRepairableException extends Exception {
}
