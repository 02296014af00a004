// Stand-in for the app's JS bridge library (not identified; kept under the scrambled names its callers use): com.c.a.e, the registration.
package com.c.a;

import android.app.Activity;
import android.webkit.WebView;

public class e {
    /** Puts a bridge on the web view (for the next page it loads) and hands it to the ready callback. */
    public static void a(Activity activity, WebView webView, n callback) {
        callback.a(new g(activity, webView));
    }
}
