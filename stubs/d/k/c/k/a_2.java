// Stand-in for the call service's error answer (shrunk name): d is the HTTP status.
package d.k.c.k;

public class a_2 extends Exception {
    public int d;

    public a_2(int d, String message) {
        super(message);
        this.d = d;
    }
}
