// Stand-in for the call service's request callback (shrunk name): b = success with the result, a = error.
package d.k.c;

import android.os.Bundle;

import d.k.c.k.a_2;

public interface c_2 {
    void b(Object result, Bundle bundle);

    void a(a_2 e);
}
