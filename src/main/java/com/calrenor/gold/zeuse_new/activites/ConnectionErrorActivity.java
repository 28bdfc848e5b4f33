/*
 * Shows a full-screen connection error layout with no logic of its own. The back key is its only
 * way out: on key-down it starts WelcomeActivity and finishes this screen, while the event still
 * goes on to super.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.calrenor.gold.zeuse_new.R;

public class ConnectionErrorActivity extends AppCompatActivity {
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        {
            getCurrentFocus();
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_BACK:

                            // Finishing here means the error screen is not left beneath
                            // WelcomeActivity on the back stack.
                            Intent intent=new Intent(this,WelcomeActivity.class);
                            startActivity(intent);
                            finish();

                            break;


                    }
            }
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_error);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
