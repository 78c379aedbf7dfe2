// Stand-in for Volley's Response listeners under their shrunk names d.c.b.q.b_2 and d.c.b.q.a_2; they hand on to Volley's own.
package d.c.b;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class q {
    /** Response.Listener: a(response) = onResponse. */
    public interface b_2<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }

    /** Response.ErrorListener: a(error) = onErrorResponse, with Volley's error wrapped in u. */
    public interface a_2 extends Response.ErrorListener {
        void a(u error);

        @Override
        default void onErrorResponse(VolleyError error) {
            a(error instanceof u ? (u) error : new u(error));
        }
    }
}
