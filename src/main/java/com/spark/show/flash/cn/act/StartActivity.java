/*
 * Behaves exactly like SplashActivity; both overrides only call the superclass.
 */
package com.spark.show.flash.cn.act;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class StartActivity extends SplashActivity {

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
