/*
 * Stand-in for the data-binding runtime (android.databinding), which no registry here serves.
 * Only the members the app calls.
 */
package android.databinding;

/** A boolean a layout could observe; the app's layouts bind no variables, so nothing listens. */
public class ObservableBoolean {
    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    /**
     * Unlike the library, set notifies no callback.
     */
    public void set(boolean value) {
        mValue = value;
    }
}
