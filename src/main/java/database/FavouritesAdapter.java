/*
 * Stores a user's favourites in a local SQLite table, where each row holds a class string, title,
 * description and category under an autoincrement _id. The private helper creates the table on
 * first open and drops it when the schema version rises. The adapter keeps one SQLiteDatabase
 * handle obtained in open(), and every query and delete method uses that handle, so open() must
 * run before them. Each read or write runs inside its own transaction. An SQLException is printed
 * and becomes a false, -1 or null result instead of propagating.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavouritesAdapter {

    private FavouritesDatabaseHelper helper;
    private SQLiteDatabase database;
    /**
     * Projection shared by the query methods; the cursor from getAllFavourites exposes these five
     * columns, including _id.
     */
    private static final String[] favouriteColumns = { "_id", "favClass", "favTitle", "favDescription", "favCategory"};

    private static class FavouritesDatabaseHelper extends SQLiteOpenHelper {

        Context context;
        FavouritesDatabaseHelper(Context context) {
            // Sets the database file name and schema version 1; raising this version makes
            // SQLiteOpenHelper call onUpgrade on the next open.
            super(context, "FavouritesDatabase", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                db.execSQL(
                        "CREATE TABLE favouritesTable (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " favClass VARCHAR(255), favTitle VARCHAR(255), " +
                        "favDescription VARCHAR(255), favCategory VARCHAR(255) );");
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only a version increase drops the table, and with it every stored favourite; while
            // the constructor passes 1, this branch does not run.
            if (newVersion > oldVersion) {
                try {
                    db.execSQL("DROP TABLE IF EXISTS favouritesTable");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public FavouritesAdapter(Context context) {
        // Nothing is opened here; the file is created or upgraded lazily on the first
        // getWritableDatabase call, made in open() or addFavourite.
        helper = new FavouritesDatabaseHelper(context);
    }

    public FavouritesAdapter open() {
        // Stores the handle that the query methods rely on; returning this lets callers chain new
        // FavouritesAdapter(ctx).open().
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper also closes the handle it handed out, so open() must be called again
        // before further queries.
        helper.close();
    }

    public boolean clearAll() {
        int affectedRows;
        boolean result = false;
        database.beginTransaction();
        try {
            database.setTransactionSuccessful();
            // A null where-clause deletes every row and returns the count; an already empty table
            // yields 0, so the result is false even though nothing failed.
            affectedRows = database.delete("favouritesTable", null, null);
            if (affectedRows != 0){
                result = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            result=false;
        } finally {
            database.endTransaction();
        }
        return result;
    }


    public boolean removeByClass(String favClass) {
        int affectedRows;
        boolean result = false;
        database.beginTransaction();
        try {
            String[] args = {favClass};
            database.setTransactionSuccessful();
            // Removes every row whose favClass equals the argument, so duplicates go together;
            // true means at least one row matched.
            affectedRows = database.delete("favouritesTable", "favClass =?", args);
            if (affectedRows != 0){
                result = true;
            }
        } catch(SQLException e) {
            e.printStackTrace();
            result=false;
        } finally {
            database.endTransaction();
        }
        return result;
    }



    /**
     * Checks if database contains the favourite - searches for favourite class name.
     */
    public boolean isFavourite(String favClass) {
        Cursor cursor = null;
        boolean result = false;

        database.beginTransaction();
        try {
            String[] args = {favClass};
            cursor = database.query("favouritesTable", favouriteColumns, "favClass = ?", args, null, null, null, null);
            database.setTransactionSuccessful();
            // moveToFirst is true exactly when at least one row has this favClass; the cursor is
            // closed in finally either way.
            result = cursor.moveToFirst();
        } catch (SQLException e){
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }
        return result;
    }


    /**
     * Adds a new favourite record to database
     */
    public long addFavourite(String favClass, String favTitle, String favDescription, String favCategory) {
        long id = -1;
        // Fetches the handle itself, so this works even if open() was never called, and it
        // replaces the field for later calls.
        database = helper.getWritableDatabase();
        database.beginTransaction();
        ContentValues favouritesValues = new ContentValues();
        try {
            favouritesValues.put("favClass", favClass);
            favouritesValues.put("favTitle", favTitle);
            favouritesValues.put("favDescription", favDescription);
            favouritesValues.put("favCategory", favCategory);
            database.setTransactionSuccessful();
            // insert returns the new _id, or -1 when the row could not be written; no check for an
            // existing favClass is made, so repeated calls add duplicate rows.
            id = database.insert("favouritesTable", null, favouritesValues);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return id;
    }

    /**
     * Checks if favourites table contains any records at all
     */
    public boolean isEmpty() {
        Cursor cursor = null;
        boolean empty = false;

        database.beginTransaction();
        try {
            cursor = database.query("favouritesTable", favouriteColumns, null, null, null, null, null);
            // A count of 0 marks the table empty; on SQLException empty stays false, so an error
            // reads as not empty.
            if (cursor == null || cursor.getCount() <= 0) {
                empty = true;
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }
        return empty;
    }

    /**
     * Gets all favourite records from the database.
     */
    public Cursor getAllFavourites() {
        Cursor cursor = null;
        database.beginTransaction();
        try {
            // Returns distinct rows ordered by favClass ignoring case, so "alpha" comes before
            // "Beta" where binary order would put "Beta" first. The cursor stays open on its first
            // row, and the caller must close it.
            cursor = database.query(true, "favouritesTable", favouriteColumns, null, null, null, null, "favClass COLLATE NOCASE", null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            database.setTransactionSuccessful();
        } catch(SQLException e) {
            e.printStackTrace();
            // Returning inside catch still runs finally, so the transaction ends before null
            // reaches the caller.
            return null;
        } finally{
            database.endTransaction();
        }
        return cursor;
    }

    /**
     * Returns favourite class for a particular database entry
     */
    public String getFavClassById(long id) {
        Cursor cursor = null;
        String favClass = null;

        database.beginTransaction();
        try {
            // The id is a long, so concatenation yields a plain numeric clause such as _id=7 with
            // no quoting.
            String selection = "_id=" + id;
            String [] columns = {"favClass"};
            cursor = database.query("favouritesTable", columns, selection, null, null, null, null);
            // Keeps the last row read; with no matching row, favClass stays null.
            while (cursor.moveToNext()) {
                favClass = cursor.getString(cursor.getColumnIndex("favClass"));
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            favClass = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }
        return favClass;
    }


}
