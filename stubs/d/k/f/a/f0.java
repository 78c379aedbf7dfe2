// Stand-in for the call service's RTC client (shrunk name): one per app, holds the registered listeners and the sessions by id.
package d.k.f.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class f0 {
    public static final Logger p = new Logger();
    private static f0 instance;

    public final Context k;
    public final List<e_2.e_3> a = new ArrayList<>();
    public final List<e_2.d_2> n = new ArrayList<>();
    public final Map<Object, j0> m = new HashMap<>();

    private f0(Context context) {
        this.k = context;
    }

    public static synchronized f0 k(Context context) {
        if (instance == null) {
            instance = new f0(context.getApplicationContext());
        }
        return instance;
    }

    public static class Logger {
        public void a(String tag, String message) {
            Log.d("RTCClient" + tag, message);
        }
    }
}
