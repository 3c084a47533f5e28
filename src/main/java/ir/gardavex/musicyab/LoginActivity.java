/*
 * Collects a phone number, sends it to the server and, once the server answers, stores it and
 * moves on to the main screen. onCreate asks for the storage-write and audio-record permissions,
 * then setupViews binds the views and builds the wait dialog before setOnClickViews attaches the
 * listeners that use them, so that order must stay. The submit listener checks the permissions,
 * then the input, then enqueues the register call, and its callback sends HTTP errors and
 * unreadable bodies into onFailure. A reply of "Register" or "Login" saves the number under
 * "UserPhone" in the "Account" preferences, which the splash screen reads on later launches.
 */
package ir.gardavex.musicyab;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import ir.gardavex.musicyab.Retrofit.ApiClient;
import ir.gardavex.musicyab.Retrofit.ApiService;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    //===============================Variables

    EditText edtUserPhoneNumber;
    Button btnSubmitUserPhone;
    ImageView btnRuleApp;
    View view;
    SharedPreferences sharedPreferences;

    /**
     * Set on each submit tap and read again inside the async callback when the reply arrives, so
     * the callback sees the field's value at that moment rather than a copy taken at send time.
     */
    String userPhone;
    /**
     * Built once in setupViews, and only the rule-image listener shows it.
     */
    Dialog dialogWait;

    //=====================Permissions
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 5000;
    //===================================================================


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //=======================Request Some Permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for both permissions together when either one is missing, and the request code
            // 5000 marks the result.
            if  (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    ||checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.RECORD_AUDIO},
                        REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        }
        //========================

        setupViews();
        // Must run after setupViews, because the listeners are attached to the button fields that
        // setupViews assigns.
        setOnClickViews();
    }

    private void setupViews() {
        view=findViewById(R.id.rel_login_parent);
        edtUserPhoneNumber=findViewById(R.id.edt_login_edtPhoneNumber);
        btnSubmitUserPhone=findViewById(R.id.btn_login_btnSubmitUserPhoneNumber);
        btnRuleApp =findViewById(R.id.iv_login_btnRuleApp);

        dialogWait=new Dialog(this);
        // The dialog's content is set once here and reused each time it is shown.
        dialogWait.setContentView(R.layout.dialog_wait);
    }


    private void setOnClickViews() {
           btnSubmitUserPhone.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The whole handler sits inside this check, so on devices below API 23 a tap
                   // does nothing.
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                       if  (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                               == PackageManager.PERMISSION_GRANTED
                               &&checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                               == PackageManager.PERMISSION_GRANTED) {

                           userPhone = edtUserPhoneNumber.getText().toString();

                           // Empty input gets a prompt error, and anything shorter than 11
                           // characters is marked invalid, so a 10-character entry never leaves
                           // the device while an 11-character one is sent.
                           if (!userPhone.isEmpty() && !userPhone.equals("")) {
                               if (edtUserPhoneNumber.getText().length() < 11) {
                                   edtUserPhoneNumber.setError(" شماره تلفن وارد شده نامعتبر است ");
                               } else {
                                   // Each valid tap builds a service and enqueues a new call, so
                                   // repeated taps send repeated requests.
                                   ApiService apiService = ApiClient.getClient().create(ApiService.class);
                                   Call<ResponseBody> call = apiService.Register(userPhone);
                                   call.enqueue(new Callback<ResponseBody>() {
                                       @Override
                                       public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                           // An error status or a body that can't be read is
                                           // shown like a failed request.
                                           String currentState = null;
                                           try {
                                               if (!response.isSuccessful()) {
                                                   // Turning an error status into an IOException lets
                                                   // the catch send it down the same onFailure path as
                                                   // a network error, so a 500 reply shows a toast such
                                                   // as "java.io.IOException: HTTP 500".
                                                   throw new IOException("HTTP " + response.code());
                                               }
                                               // string() reads the whole body, and the result is
                                               // compared exactly, so a reply with extra whitespace
                                               // or any other text matches neither branch and
                                               // nothing happens.
                                               currentState = response.body().string();
                                           } catch (IOException e) {
                                               e.printStackTrace();
                                               onFailure(call, e);
                                               return;
                                           }
                                           // Register and Login differ only in their toast text,
                                           // and both save the number and open MainActivity.
                                           if ("Register".equals(currentState)) {
                                               Toast.makeText(LoginActivity.this, "ثبت نام شما با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                                               sharedPreferences = getSharedPreferences("Account", Context.MODE_PRIVATE);
                                               SharedPreferences.Editor editor = sharedPreferences.edit();
                                               editor.putString("UserPhone", userPhone);
                                               editor.apply();

                                               Intent intentActivity = new Intent(LoginActivity.this, MainActivity.class);
                                               startActivity(intentActivity);
                                               // finish removes this screen, so Back from
                                               // MainActivity does not return to the login form.
                                               finish();

                                           } else if ("Login".equals(currentState)) {
                                               Toast.makeText(LoginActivity.this, "ورود شما با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                                               sharedPreferences = getSharedPreferences("Account", Context.MODE_PRIVATE);
                                               SharedPreferences.Editor editor = sharedPreferences.edit();
                                               editor.putString("UserPhone", userPhone);
                                               editor.apply();

                                               Intent intentActivity = new Intent(LoginActivity.this, MainActivity.class);
                                               startActivity(intentActivity);
                                               finish();
                                           }
                                       }

                                       @Override
                                       public void onFailure(Call<ResponseBody> call, Throwable t) {
                                           // Shows the throwable's toString, which holds its class
                                           // name and message.
                                           Toast.makeText(LoginActivity.this, "" + t.toString(), Toast.LENGTH_SHORT).show();
                                       }
                                   });
                               }
                           } else {
                               edtUserPhoneNumber.setError("لطفاْ شماره تلفن همراه خود را وارد کنید");
                           }
                       }else {
                           // The indefinite snackbar stays until it is dismissed, and its action
                           // only asks for the permissions again, so the user must tap submit once
                           // more afterwards.
                           Snackbar.make(v, "شما هنوز مجوز و دسترسی ها را تایید نکرده اید", Snackbar.LENGTH_INDEFINITE)
                                   .setAction("تایید", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           requestPermissions(new String[]{
                                                           android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                           android.Manifest.permission.RECORD_AUDIO},
                                                   REQUEST_ID_MULTIPLE_PERMISSIONS);
                                       }
                                   }).show();
                       }
                   }
                       }

           });

           btnRuleApp.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Shows the dialog whose content was set in setupViews.
                   dialogWait.show();
               }
           });

    }
}
