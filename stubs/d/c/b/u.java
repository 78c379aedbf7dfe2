// Stand-in for Volley's VolleyError under its shrunk name d.c.b.u: wraps the error Volley reports.
package d.c.b;

import com.android.volley.VolleyError;

public class u extends VolleyError {
    public u(VolleyError cause) {
        super(cause);
    }
}
