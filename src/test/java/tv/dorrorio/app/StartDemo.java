package tv.dorrorio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Config;

/**
 * Scaffolding: the start harness on two small activities of its own, with the manifest's application
 * swapped out, while DorroRioApp does not compile yet. Run like StartApp with -Dtest=StartDemo.
 */
@Config(application = Application.class)
public class StartDemo extends StartApp {

    static {
        System.setProperty("launcher", FormActivity.class.getName());
    }

    public static class FormActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(this);
            title.setText("Sign in");
            column.addView(title);
            EditText email = new EditText(this);
            email.setHint("Email");
            column.addView(email);
            Button go = new Button(this);
            go.setText("Continue");
            go.setOnClickListener(v -> {
                if (email.getText().length() == 0) {
                    Toast.makeText(this, "Enter your email", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, WelcomeActivity.class).putExtra("who", email.getText().toString()));
                finish();
            });
            column.addView(go);
            Button about = new Button(this);
            about.setText("About");
            about.setOnClickListener(v -> new AlertDialog.Builder(this).setMessage("Demo of the start harness").setPositiveButton("OK", null).show());
            column.addView(about);
            setContentView(column);
            email.requestFocus();
        }
    }

    public static class WelcomeActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView hello = new TextView(this);
            hello.setText("Welcome " + getIntent().getStringExtra("who"));
            setContentView(hello);
        }
    }
}
