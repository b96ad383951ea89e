package com.google.android.gms.internal;

/**
 * Stand-in for a Google Play services type; only its name is used.
 */
public class lu {
}
