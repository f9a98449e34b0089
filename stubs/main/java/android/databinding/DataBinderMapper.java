/*
 * Stand-in for the data-binding runtime (android.databinding), which no registry here serves.
 * Only the members the app's generated binding classes call.
 */
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Maps a layout id and its inflated root to the generated binding class. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /**
     * Only the app mapper's direct dependencies are added. The library's merged mapper also adds
     * theirs in turn and skips a mapper class already added.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
