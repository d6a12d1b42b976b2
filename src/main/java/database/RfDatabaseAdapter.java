/*
 * Gives query access to a prebuilt SQLite file shipped in the app's assets, which holds question
 * codes and abbreviations. createDatabaseIfMissing copies the asset into the databases directory
 * when no file exists. openWritable opens the file through the helper; if that open triggered a
 * schema upgrade, it deletes the file, copies the asset again and reopens. openWritable or
 * openReadable must run before any query method, because all of them read the stored database
 * field. Each query returns a cursor already moved to its first row, and the caller owns and must
 * close it.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Handles opening, upgrading the database and accessing for queries.
 */
public class RfDatabaseAdapter {
    /**
     * Projections for the two tables; each returned cursor carries _id along with the code and
     * text columns.
     */
    private static final String[] questionColumns = {"_id", "Q_Code", "Q_Question", "Q_Answer"};
    private static final String[] abbrColumns = {"_id", "abbrCode", "abbrDescription"};

    private RfDatabaseHelper helper;
    private SQLiteDatabase database;
    private Context context;
    /**
     * The copy and openReadable use this directory, while databaseExists asks getDatabasePath, so
     * both must resolve to the same place.
     */
    private String databasePath;

    private static class RfDatabaseHelper extends SQLiteOpenHelper {

        Context context;
        // Set by onUpgrade, so that openWritable replaces the emptied file with the asset copy.
        boolean upgraded;

        RfDatabaseHelper(Context context) {
            // Schema version 2; a stored file with a lower version makes the next helper open run
            // onUpgrade.
            super(context, "RF_Database", null, 2);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                db.execSQL(
                        "CREATE TABLE Q_Codes_Table (_id INTEGER PRIMARY KEY " +
                                "AUTOINCREMENT, Q_Code VARCHAR(255), Q_Question VARCHAR(255)" +
                                ", Q_Answer VARCHAR(255) );");
                db.execSQL(
                        "CREATE TABLE abbrTable (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                " abbrCode VARCHAR(255), abbrDescription VARCHAR(255) );");
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Log.e("DatabaseAdapter", "onCreate failed");
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // Upgrading discards every existing row; openWritable replaces the content with the
                // bundled asset copy once this connection has let go of the file.
                db.execSQL("DROP TABLE IF EXISTS Q_Codes_Table");
                db.execSQL("DROP TABLE IF EXISTS abbrTable");
                upgraded = true;
                Log.e("onupgrade", "onupgrade");
            } catch (SQLException e) {
                Log.e("DatabaseAdapter", "onUpgrade failed");
            }
        }
    }


    public RfDatabaseAdapter(Context context) {
        this.context = context;
        helper = new RfDatabaseHelper(this.context);
        // For example, a data dir of /data/data/pkg gives /data/data/pkg/databases/, to which the
        // file name is appended.
        databasePath = context.getApplicationInfo().dataDir + "/databases/";
    }

    private boolean databaseExists() {
        File dbFile = context.getDatabasePath("RF_Database");
        // Checks only that the file exists, not its tables or version.
        return dbFile.exists();

    }

    private void copyDatabaseFromAssets() throws IOException {
        InputStream myInput;
        myInput = context.getAssets().open("RF_Database");
        String outFileName = databasePath + "RF_Database";
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
        // actually read, for example 300 on a last partial chunk.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public synchronized void close() {
        if (database != null) {
            // The null checks let close run before any open; database may come from openReadable,
            // which the helper never tracks.
            database.close();
        }
        if (helper != null) {
            helper.close();
        }
    }


    /**
     * getWritableDatabase runs first so the databases directory and file exist before the asset
     * copy overwrites them; the helper is closed before the copy, so no open connection holds the
     * file. A failed copy becomes an unchecked Error.
     */
    public void createDatabaseIfMissing() {
        if (!databaseExists()) {
            helper.getWritableDatabase();
            helper.close();
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    public int getVersion() {
        // This literal must match the version passed to the helper's constructor; change both
        // together.
        return 2;
    }

    public RfDatabaseAdapter openWritable() {
        // This open runs onCreate or onUpgrade first, so the upgraded flag is only meaningful
        // after it returns.
        database = helper.getWritableDatabase();
        if (helper.upgraded) {
            helper.upgraded = false;
            // The helper is closed before deleteDatabase so that no connection holds the file.
            // createDatabaseIfMissing then finds no file and copies the asset, and the second open
            // uses the fresh copy.
            helper.close();
            context.deleteDatabase("RF_Database");
            createDatabaseIfMissing();
            database = helper.getWritableDatabase();
        }
        return this;
    }

    public void openReadable() {
        // Bypasses the helper, so neither onCreate nor onUpgrade runs. The file must already
        // exist, because no create flag is passed, and it is opened read-write.
        database = SQLiteDatabase.openDatabase(databasePath + "RF_Database", null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Searches database table containing Abbreviation Codes to return those matching query
     */
    public Cursor searchAbbreviations(String query) {
        Cursor cursor;
        // A null or empty query lists every row without DISTINCT. Otherwise the text is wrapped
        // for a substring match: query AB becomes %AB% and matches XABY. A percent sign or
        // underscore typed in the query acts as a wildcard.
        if (query == null || query.length() == 0) {
            cursor = database.query("abbrTable", abbrColumns, null, null, null, null, null);
        } else
            cursor = database.query(true, "abbrTable", abbrColumns,
                    "abbrCode like ?", new String[]{"%" + query + "%"}, null, null, null, null);
        if (cursor != null) {
            // Positions on the first row so callers can read at once; an empty result has no row
            // to read.
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns all abbreviation codes in database.
     */
    public Cursor getAllAbbreviations() {
        // Unlike the empty-query branch of searchAbbreviations, this query uses DISTINCT; neither
        // query sets an order.
        Cursor cursor = database.query(true, "abbrTable", abbrColumns, null, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns all question codes in database.
     */
    public Cursor getAllQuestionCodes() {
        Cursor cursor = database.query(true, "Q_Codes_Table", questionColumns, null, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Searches database table containing Question Codes to return those matching query
     */
    public Cursor searchQuestionCodes(String query) {
        Cursor cursor;
        if (query == null || query.length() == 0) {
            cursor = database.query("Q_Codes_Table", questionColumns, null, null, null, null, null);
        } else
            cursor = database.query(true, "Q_Codes_Table", questionColumns, "Q_Code like ?", new String[]{"%" + query + "%"}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
}
