/*
 * Final class whose constructor only passes its lu argument to d.b.
 */
package com.google.firebase.a;

import android.support.v4.app.d;

import com.google.android.gms.internal.lu;

public final class a {
    public a(lu argument) {
        d.b(argument);
    }
}
