package com.belrevo.devicemanager;

import android.databinding.BindingBuildInfo;

/**
 * Hook that triggers compiler to generate data binding classes.
 */

@BindingBuildInfo
public class DataBindingTriggerClass {}
