/*
 * ViewModel base that holds a loading flag layouts can bind to, and a navigator of type N kept
 * only through a weak reference.
 */
package com.belrevo.devicemanager.base;

import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableBoolean;

import java.lang.ref.WeakReference;

public abstract class BaseViewModel<N> extends ViewModel {

    private WeakReference<N> navigator;

    private final ObservableBoolean isLoading = new ObservableBoolean(false);

    public ObservableBoolean getIsLoading() {
        return isLoading;
    }

    /**
     * Throws NullPointerException before setNavigator is called, and returns null once the
     * navigator has been collected.
     */
    public N getNavigator() {
        return navigator.get();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading.set(isLoading);
    }

    public void setNavigator(N navigator) {
        this.navigator = new WeakReference<>(navigator);
    }
}
