// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh), not served here: only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves while pulled: Translate moves it along with the content. */
public enum SpinnerStyle {
    Translate
}
