/*
 * Shows the instructions screen, handing its layout to the AppCompatActivity constructor that
 * inflates it as the content view.
 */
package com.fenvara.colorfulled.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvara.colorfulled.R;

public class InstrucationActivity extends AppCompatActivity {

    public InstrucationActivity() {
        super(R.layout.activity_instrucation);
    }
}
