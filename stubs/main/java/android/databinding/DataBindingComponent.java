/*
 * Stand-in for the data-binding runtime (android.databinding), which no registry here serves.
 * Only the members the app's generated binding classes call.
 */
package android.databinding;

/** The binding component the generated classes pass around; the app declares no binding adapters. */
public interface DataBindingComponent {
}
