// Stand-in for the app's JS bridge library (not identified; kept under the scrambled names its callers use): com.c.a.g, the bridge.
package com.c.a;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Page to app: {@code window.AppBridge.sendEvent(name, jsonText)} reaches the handler registered under that name.
 * App to page: {@code b(name, json)} runs {@code window.dispatchEvent(new CustomEvent(name, {detail: <json parsed>}))}.
 */
public class g {
    static final String INTERFACE_NAME = "AppBridge";
    private final Activity activity;
    private final WebView webView;
    private final Map<String, c> handlers = new ConcurrentHashMap<>();

    g(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        webView.addJavascriptInterface(this, INTERFACE_NAME);
    }

    /** Registers the handler for the page's events of this name. */
    public void a(String name, c handler) {
        handlers.put(name, handler);
    }

    /** Sends an event with its JSON data to the page. */
    public void b(String name, String json) {
        final String script = "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(name)
                + ", {detail: JSON.parse(" + JSONObject.quote(json) + ")}));";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /** Releases the bridge: no more events either way. */
    public void f() {
        handlers.clear();
        webView.removeJavascriptInterface(INTERFACE_NAME);
    }

    @JavascriptInterface
    public void sendEvent(String name, String json) {
        c handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        try {
            handler.a(name, json == null ? null : decode(new JSONTokener(json).nextValue()));
        } catch (JSONException e) {
            Log.w(INTERFACE_NAME, "bad event data for " + name, e);
        }
    }

    private static Object decode(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, decode(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(decode(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
