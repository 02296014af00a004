// Stand-in for the app's JS bridge library (not identified; kept under the scrambled names its callers use): com.c.a.c, an event handler.
package com.c.a;

public interface c {
    /** Called on the web view's JavaScript thread; param is the event's JSON decoded (objects as HashMap, arrays as ArrayList). */
    void a(String eventName, Object param);
}
