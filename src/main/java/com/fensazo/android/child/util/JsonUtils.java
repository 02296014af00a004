package com.fensazo.android.child.util;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向服务器提交 Json 数据, 使用 GSON 直接将类转 json String, 放入 request body 中
 */
public class JsonUtils {

    /**
     * Volatile so that the double-checked lock in getGson publishes a fully built instance to
     * other threads.
     */
    private static volatile Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            synchronized (JsonUtils.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }

        return gson;
    }


    /**
     * 创建 okhttp 请求 body
     *
     * @param json JSONObject
     * @return RequestBody
     */
    public static RequestBody createJsonBody(JSONObject json) {
        // Every overload sends the same media type, so the server always sees UTF-8 JSON whatever
        // the source.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }

    /**
     * 创建 okhttp 请求 body
     *
     * @param s json string
     * @return RequestBody
     */
    public static RequestBody createJsonBody(String s) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
    }

    /**
     * 创建 okhttp 请求 body
     *
     * @param json JSONArray
     * @return RequestBody
     */
    public static RequestBody createJsonBody(JSONArray json) {
        return RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }


    /**
     * Any bean is serialised by the shared Gson instance, so field names in the request follow the
     * Java field names.
     */
    public static RequestBody createJsonBody(Object object) {
        return RequestBody
                .create(
                        MediaType.parse("application/json; charset=utf-8"),
                        getGson().toJson(object));
    }

    /**
     * 将对象转为 json 字符串
     */
    public static String toJson2(Object object) {
        return getGson().toJson(object);
    }

    /**
     * 参数解析器
     *
     * @param url 链接
     */
    public static Map<String, String> parseQuery(String url) {
        // A URL with no "?" yields an empty map rather than null.
        Map<String, String> map = new HashMap<>();
        // 查找参数
        int index = url.indexOf("?");
        if (index >= 0) {
            url = url.substring(index + 1);
            // 参数解析
            System.out.println(url);
            String[] params = url.split("&");
            for (String param : params) {
                // Values are not URL-decoded, and a value containing "=" is cut at the first one:
                // "a=b=c" stores "a" -> "b". A key with no "=" maps to "".
                String[] p = param.split("=");
                // A repeated key keeps only its last value.
                map.put(p[0], p.length > 1 ? p[1] : "");
            }
        }
        return map;
    }
}
