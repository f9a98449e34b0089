/*
 * View model parameterised with MainNavigator; it adds no members of its own.
 */
package com.belrevo.devicemanager.screen.main;

import com.belrevo.devicemanager.base.BaseViewModel;

public class MainViewModel extends BaseViewModel<MainNavigator> {

}
