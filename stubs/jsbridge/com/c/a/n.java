// Stand-in for the app's JS bridge library (not identified; kept under the scrambled names its callers use): com.c.a.n, the ready callback.
package com.c.a;

public interface n {
    void a(g bridge);
}
