/*
 * Decides at launch whether to open the main screen or the login screen, using the "UserPhone"
 * value that the login screen stores in the "Account" preferences. When no active network is
 * reported, it only shows a warning and schedules nothing. Otherwise it schedules a timer task
 * that opens the chosen screen and finishes this one, and onDestroy cancels that timer if the
 * activity goes away first.
 */
package ir.gardavex.musicyab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    //==============================Variables
    SharedPreferences sharedPreferences;
    Timer timer;
    String userPhoneNumber;
    TextView txtCheckInternetConnection;
    //================Request Permission
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 5000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        txtCheckInternetConnection =findViewById(R.id.tv_splash_txtWarringInternetConnection);

        ConnectivityManager connectivityManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and in that case the
        // timer is never created, which is why onDestroy checks it for null.
        if (networkInfo==null) {

            txtCheckInternetConnection.setVisibility(View.VISIBLE);

        } else {

            setupViews();
            setOnClickViews();
            userCheckForLoginOrRegister();

        }

    }


    private void setupViews() {
        timer=new Timer();
    }

    private void userCheckForLoginOrRegister() {

        sharedPreferences=getSharedPreferences("Account",Context.MODE_PRIVATE);
        userPhoneNumber =sharedPreferences.getString("UserPhone", "");

           timer.schedule(new TimerTask() {
            @Override
            public void run() {

                Intent intent;
                // An empty string is the default passed to getString, so it means no number was
                // ever saved.
                if (!userPhoneNumber.equals("")) {

                    intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);

                } else {

                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);

                }
                // The task is scheduled with a 500 ms delay and a 1000 ms period, but cancelling
                // here makes it run only once, about half a second after launch.
                timer.cancel();
                finish();

            }
        }, 500, 1000);
        timer.purge();

    }

    private void setOnClickViews() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash screen early stops the timer, so it opens no screen afterwards.
        if (timer != null) {
            timer.cancel();
        }
    }
}
