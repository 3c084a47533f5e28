/*
 * Runs MainActivity under Robolectric with StubTest's server, checking what a search stores and
 * lists, the history row buttons, the banner list and the update dialog. openMain builds and
 * starts the activity, then idles the main looper so posted work runs. searchFor also types a
 * title and clicks search. savedRows counts stored rows through a new SqliteOpenHelper, so it
 * checks the database rather than the adapter. row lays a list out before asking it for a view
 * holder.
 */
package ir.gardavex.musicyab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StubTest {

    private static MainActivity openMain(Intent intent) {
        // setup() runs create, start and resume, so onCreate's history load and network calls have
        // begun when it returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static MainActivity searchFor(String title) {
        MainActivity main = openMain(null);
        main.edtMusicTitle.setText(title);
        main.btnSearch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static int savedRows(Context context) {
        Cursor cursor = new SqliteOpenHelper(context).getInfo();
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A RecyclerView binds rows only during layout, and without measure and layout
        // findViewHolderForAdapterPosition gives null; 480 by 800 leaves room for the first rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void typedSearchIsSavedAndListed() {
        MainActivity main = searchFor("Shadmehr");
        // One search on an empty history gives exactly one row, both in the adapter and in the
        // database.
        assertEquals(1, main.rvListHistory.getAdapter().getItemCount());
        TextView title = row(main.rvListHistory, 0).itemView.findViewById(R.id.tv_rvListHistory_titleSearch);
        assertEquals("Shadmehr", title.getText().toString());
        assertEquals(1, savedRows(main));
    }

    @Test
    public void musicExtraIsSearchedOnOpen() {
        MainActivity main = openMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Music", "Ebi"));
        // No click is needed, because the "Music" extra alone is saved as the first history entry
        // on open.
        assertEquals("Ebi", main.historyModels.get(0).getTitle());
    }

    @Test
    public void emptySearchSetsErrorAndSavesNothing() {
        MainActivity main = searchFor("");
        assertNotNull(main.edtMusicTitle.getError());
        // The error is set and no row reaches the database.
        assertEquals(0, savedRows(main));
    }

    @Test
    public void historyRowButtonsDeleteAndSearchAgain() {
        MainActivity main = searchFor("Googoosh");
        main.edtMusicTitle.setText("Moein");
        main.btnSearch.performClick();
        // Row 0 holds the first of the two titles searched, as the re-search assertion below
        // expects.
        RecyclerView.ViewHolder first = row(main.rvListHistory, 0);

        first.itemView.findViewById(R.id.iv_rvListHistory_btnReSearchItem).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // Re-search starts a new MainActivity with the row's title in "Music", the extra that
        // onCreate reads.
        assertEquals("Googoosh", again.getStringExtra("Music"));

        // Deleting the same row leaves only the second title, both on screen and in the database.
        first.itemView.findViewById(R.id.iv_rvListHistory_btnDeleteItem).performClick();
        assertEquals(1, main.rvListHistory.getAdapter().getItemCount());
        assertEquals("Moein", main.historyModels.get(0).getTitle());
        assertEquals(1, savedRows(main));
    }

    @Test
    public void clearEmptiesHistory() {
        MainActivity main = searchFor("Dariush");
        main.btnClearHistory.performClick();
        assertEquals(0, main.rvListHistory.getAdapter().getItemCount());
        assertEquals(0, savedRows(main));
    }

    @Test
    public void bannersBindFromServerAndOpenTheirLink() throws Exception {
        final MainActivity main = openMain(null);
        // The adapter is set only when the server's banner list arrives, so its presence marks the
        // answer.
        waitFor(() -> main.rvListCommercials.getAdapter() != null);
        assertEquals(1, main.rvListCommercials.getAdapter().getItemCount());
        final RecyclerView.ViewHolder banner = row(main.rvListCommercials, 0);
        final ImageView picture = banner.itemView.findViewById(R.id.iv_rvListCommercials_comPic);
        // The picture loads after binding, so the test polls for a drawable.
        waitFor(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());

        banner.itemView.findViewById(R.id.btn_rvListCom_comBtn).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The banner's button opens its link, which the server here points at banner.png under its
        // own base URL.
        assertEquals(stub.baseUrl + "banner.png", link.getDataString());
    }

    @Test
    public void olderVersionIsToldOfUpdateAndNewestIsNot() throws Exception {
        MainActivity newest = openMain(null);
        // With no update due there is no adapter or dialog to poll for, so the test sleeps and
        // idles to let the answer arrive before checking that no dialog was shown.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        final MainActivity older = openMain(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button opens the link from that same answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(older).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(stub.baseUrl + "MusicYab-1.0.apk", link.getDataString());
    }
}
