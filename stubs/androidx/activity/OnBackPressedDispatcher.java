// Stand-in for the AndroidX OnBackPressedDispatcher (not served here): no callbacks are added, so Back runs the fallback, the default Back handling.
package androidx.activity;

public final class OnBackPressedDispatcher {

    private final Runnable fallbackOnBackPressed;

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        this.fallbackOnBackPressed = fallbackOnBackPressed;
    }

    /**
     * Always runs the fallback, unlike AndroidX, which first offers Back to enabled callbacks.
     */
    public void onBackPressed() {
        fallbackOnBackPressed.run();
    }
}
