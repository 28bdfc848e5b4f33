package com.calrenor.gold.zeuse_new.activites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.R;

import app.strings.StringTable;

/** The refusal screen: shows the message it is handed (the MAC, or why a section is closed). */
public class EmptyActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        ((TextView) findViewById(R.id.txt_message)).setText(getIntent().getStringExtra(StringTable.getMessageExtraKey()));
    }
}
