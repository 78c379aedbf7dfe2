// Stand-in for a small static helper under a shrunk name: the current call-service user id.
package d.k.f.a;

import d.k.a.b.s;

public class h_2 {
    public static Integer g() {
        return s.b() == null ? null : s.b().getId();
    }
}
