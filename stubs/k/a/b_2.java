// Stand-in for org.json's JSONException under its shrunk name k.a.b_2.
package k.a;

import org.json.JSONException;

public class b_2 extends JSONException {
    public b_2(JSONException cause) {
        super(cause.getMessage(), cause);
    }
}
