// Stand-in for org.json's JSONArray under its shrunk name k.a.a_2: the shrunk members on the framework's JSONArray.
package k.a;

import org.json.JSONArray;
import org.json.JSONException;

public class a_2 extends JSONArray {
    a_2(JSONArray source) {
        for (int i = 0; i < source.length(); i++) {
            put(source.opt(i));
        }
    }

    /** length */
    public int h() {
        return length();
    }

    /** getJSONObject */
    public c_2 e(int index) throws b_2 {
        try {
            return new c_2(getJSONObject(index));
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }
}
