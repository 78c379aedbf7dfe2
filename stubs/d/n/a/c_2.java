// Stand-in for the emoji library's EmojiManager under its shrunk name: holds the installed emoji provider.
package d.n.a;

import d.n.a.z.b_2;

public class c_2 {

    public static final c_2 f = new c_2();

    public b_2 provider;

    /** Installs the emoji provider. */
    public static void a(b_2 provider) {
        f.provider = provider;
    }

    /** Checks that a provider was installed. */
    public void b() {
        if (provider == null) {
            throw new IllegalStateException("Install an emoji provider through c_2.a(..) first");
        }
    }
}
