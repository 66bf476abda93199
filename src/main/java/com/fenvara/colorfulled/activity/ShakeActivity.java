/*
 * Turns shakes of the phone into random light colors. A ShakeDetector started in onCreate calls
 * hearShake on each detected shake. hearShake vibrates once, picks a random RGB color, tints
 * tipText with it and sends it to the light through MyApplication.writeByteToLight.
 */
package com.fenvara.colorfulled.activity;

import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.squareup.seismic.ShakeDetector;

import java.util.Random;

public class ShakeActivity extends AppCompatActivity implements ShakeDetector.Listener {
    TextView tipText;
    ShakeDetector sd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        // ShakeDetector initialization
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The detector keeps listening until sd.stop() in the back button handler or onDestroy.
        sd = new ShakeDetector(this);
        sd.start(sensorManager);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShakeActivity.this.finish();
                sd.stop();
            }
        });
        tipText = findViewById(R.id.textView3);

        TextView tv= new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("Shake me, bro!");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sd.stop();
    }
    @Override public void hearShake() {

        Vibrator vibrator =(Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] pattern = {100, 400};   // 等待100ms，振动400ms
        vibrator.vibrate(pattern, -1);   // 不重复
        Random r = new Random();
        // nextInt(256) gives 0 to 255 per channel, the range Color.rgb expects. A value like 200
        // becomes byte -56 in the frame below but keeps the same bits, 0xC8.
        int red= r.nextInt(256);
        int green=r.nextInt(256);
        int blue=r.nextInt(256);
        tipText.setTextColor(Color.rgb(red,green,blue));
        // The three random channels fill indexes 4 to 6 of the nine-byte frame, in red, green,
        // blue order, between fixed leading and trailing bytes.
        MyApplication.getInstance().writeByteToLight(new byte[]{0x7e, 0x07, 0x05,0x03,(byte)red,(byte)green,(byte)blue,0x00,(byte)0xef});

    }
}
