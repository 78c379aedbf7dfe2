// Stand-in for org.json's JSONObject under its shrunk name k.a.c_2: the shrunk members on the framework's JSONObject.
package k.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class c_2 extends JSONObject {
    public c_2() {
    }

    public c_2(String json) throws b_2 {
        super(entries(parse(json)));
    }

    c_2(JSONObject source) {
        super(entries(source));
    }

    private static JSONObject parse(String json) throws b_2 {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    private static Map<String, Object> entries(JSONObject source) {
        Map<String, Object> entries = new LinkedHashMap<>();
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            entries.put(key, source.opt(key));
        }
        return entries;
    }

    /** put */
    public c_2 B(String name, Object value) throws b_2 {
        try {
            put(name, value);
            return this;
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** get */
    public Object a(String name) throws b_2 {
        try {
            return get(name);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getBoolean */
    public boolean b(String name) throws b_2 {
        try {
            return getBoolean(name);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getJSONArray */
    public a_2 e(String name) throws b_2 {
        try {
            return new a_2(getJSONArray(name));
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }
}
