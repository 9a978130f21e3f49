package com.synetix.sgps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Role picker: the screen CheckConnectionActivity and every logout return to. Each button opens
 * LoginActivity with the extra "user_type" that LoginActivity routes on.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_first);

        role(R.id.parent, "parent");
        role(R.id.teacher, "teacher");
        role(R.id.principal, "principal");
        role(R.id.administrator, "administrator");
    }

    private void role(int buttonId, final String userType) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("user_type", userType);
                startActivity(intent);
            }
        });
    }
}
