/*
 * Keeps a local history table in the MusicYab database and offers insert, read-all, delete-one and
 * delete-all on it. The table is created the first time the database is opened. Each method opens
 * the database itself, so callers need nothing beyond constructing the helper.
 */
package ir.gardavex.musicyab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME="MusicYab";
    private static final int VERSION=1;
    private static final String TBL_NAME="history";
    private static final String COL_ID="id";
    private static final String COL_ITEM_ID="item_id";
    private static final String COL_ITEM_NAME="item_name";
    private static final String COL_ITEM_TITLE="item_title";
    private static final String COL_ITEM_DESC="item_desc";
    private static final String COL_ITEM_DATE="item_date";
    private static final String COL_ITEM_TIME="item_time";
    /**
     * The id column is the auto-increment key that deleteItemFromHistory matches, and IF NOT
     * EXISTS keeps a repeated run from failing.
     */
    private static final String QUERY="CREATE TABLE IF NOT EXISTS "+TBL_NAME+" ("+
            " "+COL_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
            " "+COL_ITEM_ID+" INTEGER,"+
            " "+COL_ITEM_NAME+" TEXT,"+
            " "+COL_ITEM_TITLE+" TEXT,"+
            COL_ITEM_DESC+" TEXT,"+
            COL_ITEM_DATE+" TEXT,"+
            COL_ITEM_TIME+" TEXT"+
            " ); ";

    private Context context;

    public SqliteOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL(QUERY);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Only the title and date are filled, so the other item columns stay NULL. It returns the new
     * row's id, or -1 if the insert fails.
     */
    public long addItemToHistory(String itemTitle, String itemDate) {

        ContentValues contentValues=new ContentValues();
        contentValues.put(COL_ITEM_TITLE,itemTitle);
        contentValues.put(COL_ITEM_DATE,itemDate);
        SQLiteDatabase database=getWritableDatabase();

        return database.insert(TBL_NAME,null,contentValues);

    }

    /**
     * The caller owns the returned cursor over all rows and should close it.
     */
    public Cursor getInfo(){


        SQLiteDatabase database=getReadableDatabase();
        String query="SELECT * FROM "+TBL_NAME;
        return database.rawQuery(query,null);

    }

    /**
     * Matches the auto-increment id, not item_id, and an id with no row deletes nothing.
     */
    public void deleteItemFromHistory(int id) {
        SQLiteDatabase database=getWritableDatabase();
        database.delete(TBL_NAME, COL_ID + " = ?", new String[] {String.valueOf(id)});
    }

    /**
     * Empties the table but keeps both the table and the database file.
     */
    public void deleteDataBase() {
        SQLiteDatabase database=getWritableDatabase();
        database.delete(TBL_NAME,null,null);
    }
}
