// Stand-in for the backend's request convention: a JsonObjectRequest that puts getParams() on the URL's query (the app sends every request as a GET).
package backend;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class QueryJsonObjectRequest extends JsonObjectRequest {
    public QueryJsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    /** The URL with getParams()'s parameters URL-encoded on its query (a GET carries no body). */
    @Override
    public String getUrl() {
        String url = super.getUrl();
        try {
            Map<String, String> params = getParams();
            if (params == null || params.isEmpty()) {
                return url;
            }
            StringBuilder query = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
            for (Map.Entry<String, String> param : params.entrySet()) {
                String value = param.getValue() == null ? "" : param.getValue();
                query.append(URLEncoder.encode(param.getKey(), getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(value, getParamsEncoding())).append('&');
            }
            return query.substring(0, query.length() - 1);
        } catch (AuthFailureError | UnsupportedEncodingException e) {
            return url;
        }
    }
}
