// Stand-in for the country picker's listener under its shrunk name: told the picked country.
package d.o.a;

public interface d_2 {

    void a(String name, String code, int flagResId);
}
