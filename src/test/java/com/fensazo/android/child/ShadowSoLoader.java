package com.fensazo.android.child;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has no native libraries to unpack (Robolectric gives the app no nativeLibraryDir), so
 * Fresco's SoLoader runs in its own test mode, as the library provides for JVM tests.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
