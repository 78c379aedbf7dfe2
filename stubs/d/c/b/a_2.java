// Stand-in for Volley's AuthFailureError under its shrunk name d.c.b.a_2.
package d.c.b;

import com.android.volley.AuthFailureError;

public class a_2 extends AuthFailureError {
}
