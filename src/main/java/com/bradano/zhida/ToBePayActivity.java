/*
 * Empty pending-payment screen that only shows its layout and has no behaviour.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.os.Bundle;

public class ToBePayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_be_paid);
    }
}
