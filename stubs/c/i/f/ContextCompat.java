// Stand-in for the AndroidX ContextCompat under its shrunk package: the same class as androidx.core.content.ContextCompat.
package c.i.f;

public class ContextCompat extends androidx.core.content.ContextCompat {
}
