/*
 * Keeps a list of past search titles in SQLite and shows it, and loads banners and an update check
 * from the web API. onCreate sets up the views, hooks up the buttons and fills the history. It
 * then saves any title passed in the "Music" extra before it starts the two network calls. Each
 * history change made here goes through SqliteOpenHelper and is followed by loadHistory, which
 * rebuilds historyModels and refreshes historyAdapter. ApiClient posts network callbacks to the
 * main thread, so they set adapters and show dialogs directly.
 */
package ir.gardavex.musicyab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.gardavex.musicyab.Adapters.HistoryAdapter;
import ir.gardavex.musicyab.Adapters.ListCommercialsAdapter;
import ir.gardavex.musicyab.Models.CommercialsModel;
import ir.gardavex.musicyab.Models.HistoryModel;
import ir.gardavex.musicyab.Models.UpdateAppModel;
import ir.gardavex.musicyab.Retrofit.ApiClient;
import ir.gardavex.musicyab.Retrofit.ApiService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search with its saved history, the commercial banners and the check for a newer version.
 */
public class MainActivity extends AppCompatActivity {

    //==============================Variables
    EditText edtMusicTitle;
    Button btnSearch;
    Button btnClearHistory;
    RecyclerView rvListHistory;
    RecyclerView rvListCommercials;

    SqliteOpenHelper sqliteOpenHelper;
    /**
     * loadHistory fills this list in place, and setupViews hands it to historyAdapter once; after
     * each refill the adapter is notified rather than rebuilt.
     */
    List<HistoryModel> historyModels = new ArrayList<>();
    HistoryAdapter historyAdapter;
    ApiService apiService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // setupViews must run first, because the click handlers, loadHistory and searchMusic all
        // use the fields it sets and would throw NullPointerException before it.
        setupViews();
        setOnClickViews();
        loadHistory();

        // HistoryAdapter's re-search hands the title in as "Music".
        String music = getIntent().getStringExtra("Music");
        // Without the extra, getStringExtra gives null and nothing is saved; with it, the title is
        // saved to history before the screen shows.
        if (music != null) {
            edtMusicTitle.setText(music);
            searchMusic();
        }

        getCommercialsList();
        checkNewVersionApp();
    }

    private void setupViews() {
        edtMusicTitle = findViewById(R.id.edt_main_edtMusicTitle);
        btnSearch = findViewById(R.id.btn_main_btnSearch);
        btnClearHistory = findViewById(R.id.btn_main_btnClearHistory);
        rvListHistory = findViewById(R.id.rv_main_listHistory);
        rvListCommercials = findViewById(R.id.rv_main_listCommercials);

        sqliteOpenHelper = new SqliteOpenHelper(this);
        historyAdapter = new HistoryAdapter(this, historyModels);
        rvListHistory.setLayoutManager(new LinearLayoutManager(this));
        rvListHistory.setAdapter(historyAdapter);
        // The banners scroll sideways; their adapter is set only when the server answers, in
        // getCommercialsList.
        rvListCommercials.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // ApiClient rebuilds its Retrofit when baseUrl has changed, so each new activity uses the
        // address current when it is created.
        apiService = ApiClient.getClient().create(ApiService.class);
    }

    private void setOnClickViews() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMusic();
            }
        });

        btnClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole history is cleared in the database and then reloaded, so the list
                // shown matches what is stored.
                sqliteOpenHelper.deleteDataBase();
                loadHistory();
            }
        });
    }

    private void searchMusic() {
        String title = edtMusicTitle.getText().toString();
        // Only a zero-length title is refused; a title made of spaces is saved as typed.
        if (title.isEmpty()) {
            edtMusicTitle.setError("لطفاْ نام آهنگ را وارد کنید");
        } else {
            // Locale.US keeps the digits ASCII whatever the device locale, giving a four-digit
            // year, a two-digit month and a two-digit day joined by slashes.
            String date = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
            sqliteOpenHelper.addItemToHistory(title, date);
            loadHistory();
        }
    }

    /**
     * Clears the list first so a reload doesn't duplicate rows, then adds one HistoryModel per
     * cursor row in the cursor's order, with the id turned into its decimal string;
     * getColumnIndexOrThrow throws IllegalArgumentException if a named column is absent.
     */
    private void loadHistory() {
        historyModels.clear();
        Cursor cursor = sqliteOpenHelper.getInfo();
        while (cursor.moveToNext()) {
            historyModels.add(new HistoryModel(
                    String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("id"))),
                    cursor.getString(cursor.getColumnIndexOrThrow("item_title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("item_date"))));
        }
        // The cursor is closed once read, since the models hold plain strings.
        cursor.close();
        historyAdapter.notifyDataSetChanged();
    }

    private void getCommercialsList() {
        // The banner list gets an adapter only when the body is non-null; Retrofit gives a null
        // body for an error status, so that case leaves the list without one.
        apiService.getCommercialsList("all").enqueue(new Callback<List<CommercialsModel>>() {
            @Override
            public void onResponse(Call<List<CommercialsModel>> call, Response<List<CommercialsModel>> response) {
                if (response.body() != null) {
                    rvListCommercials.setAdapter(new ListCommercialsAdapter(MainActivity.this, response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<CommercialsModel>> call, Throwable t) {
                // A failure is only logged, and no banners are shown.
                t.printStackTrace();
            }
        });
    }

    private void checkNewVersionApp() {
        String versionName;
        try {
            // The installed version name is what the server compares; if the package can't be
            // found, no request is made.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        apiService.getNewVersionApp(versionName).enqueue(new Callback<UpdateAppModel>() {
            @Override
            public void onResponse(Call<UpdateAppModel> call, Response<UpdateAppModel> response) {
                final UpdateAppModel model = response.body();
                // A null body from an error status and a false newVersion both show nothing.
                if (model != null && model.isNewVersion()) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setMessage("نسخه جدید برنامه منتشر شده است")
                            .setPositiveButton("دریافت", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // model is final so this listener can read the link from the
                                    // same answer and open it through ACTION_VIEW.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getLink())));
                                }
                            })
                            .setNegativeButton("بعداً", null)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<UpdateAppModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
