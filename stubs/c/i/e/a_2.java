// Stand-in for the AndroidX ActivityCompat under its shrunk name: hands on to the framework Activity.
package c.i.e;

import android.app.Activity;

public class a_2 {

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void l(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
