// Stand-in for afinal's form parameters (not served by Maven Central): util.FinalHttp posts getParamString().
package net.tsz.afinal.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields in the order they were put. A null key or value leaves the field out.
 */
public class AjaxParams {

    /**
     * Fields keep the order they were put in here, unlike afinal's AjaxParams, which holds them in
     * a ConcurrentHashMap that keeps no order.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /** The application/x-www-form-urlencoded body, UTF-8. */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8));
            sb.append('=');
            sb.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
