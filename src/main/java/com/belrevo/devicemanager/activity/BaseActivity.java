package com.belrevo.devicemanager.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the activity that hosts the screen fragments; the fragments reach it as
 * BaseFragment.mActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
