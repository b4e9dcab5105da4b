/*
 * Serves read-only street queries from an SQLite file shipped in the app's assets. openDataBase
 * must run first: it copies the asset into the app's databases folder when no readable file exists
 * there, then opens it read-only into the field every query uses. All queries go through getCursor
 * on the Streets table, and searchMatchingEntries turns rows into Street objects with an optional
 * name-origin entity. SQL errors surface as IOException carrying a localized message.
 */
package com.velrivan.ruesdeparis.db;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velrivan.ruesdeparis.R;
import com.velrivan.ruesdeparis.utils.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Used both as the asset name and as the local file name, so a different name is not found by
     * checkDataBase and triggers a fresh copy under a new path.
     */
    private static final String DATABASE_FILE_NAME = "streets.db.20201122";
    /**
     * onCreate and onUpgrade do nothing, so this version never triggers schema work.
     */
    private static final int DATABASE_VERSION = 1;

    private final Context context;
    /** The host's own databases folder for this app, wherever its data lives. */
    private final String databasePath;
    /**
     * Read-only connection opened by openDataBase; null until then, and every query goes through
     * it.
     */
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.databasePath = context.getDatabasePath(DATABASE_FILE_NAME).getPath();
    }

    private void createDataBase() throws IOException {
        if(! checkDataBase()){
            // getReadableDatabase makes SQLiteOpenHelper create an empty file, and its databases
            // folder, at this path, so the FileOutputStream in copyDataBase can open it; the copy
            // then overwrites that file.
            this.getReadableDatabase();
            copyDataBase();
        }
    }

    /**
     * Returns true only when the file at databasePath opens as an SQLite database; a missing or
     * unreadable file makes openDatabase throw SQLiteException, which yields false.
     */
    private boolean checkDataBase(){
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
        } catch(SQLiteException e) {
            // Database does not exist yet.
        }
        if(checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    private void copyDataBase() throws IOException {
        try (InputStream externalDBStream = context.getAssets().open(DATABASE_FILE_NAME);
             OutputStream localDBStream = new FileOutputStream(databasePath)) {
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, ending the loop; each chunk of up to 1024 bytes is
            // written as read.
            while((read = externalDBStream.read(buffer)) > 0) {
                localDBStream.write(buffer, 0, read);
            }
            localDBStream.flush();
        }
    }

    public void openDataBase() throws IOException{
        try {
            // Open or create the database.
            createDataBase();
            // Even after a fresh copy, the data is read through this separate read-only connection
            // rather than the helper's own.
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
        } catch(SQLException | IOException sqle){
            // Copy failures and SQLite errors both come out as IOException, with the localized
            // error text followed by the cause's message.
            throw new IOException(context.getResources().getString(R.string.database_helper_db_error) + sqle.getMessage());
        }
    }

    @Override
    public synchronized void close() {
        // Closes the query connection first, then lets the helper close any connection it opened
        // itself.
        if(database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Nothing to do here.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing to do here.
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Keeps connections opened by the helper, such as the one from getReadableDatabase during
        // the first copy, out of write-ahead logging.
        db.disableWriteAheadLogging();
    }

    private Cursor getCursor(String[] columns, String selection, List<String> selectionArgs) {
        // selectionArgs are bound in order to the ? placeholders in selection; results are ordered
        // by Arrondissements descending, then by Name ignoring case.
        return database.query("Streets", columns, selection, selectionArgs.toArray(new String[selectionArgs.size()]), null, null, "Arrondissements DESC,Name COLLATE NOCASE");
    }

    /* Used for query results without similarity search. */
    public Street getStreetById(String id) throws IOException {
        try {
            // ROWID is SQLite's implicit row key, the same value the suggestions cursor exposes as
            // intent data.
            List<Street> possibleStreets = searchMatchingEntries("ROWID = ?", Collections.singletonList(id));
            // Zero rows and several rows both count as an error, so a caller only ever gets
            // exactly one Street.
            if (possibleStreets.size() != 1) {
                throw new IOException(context.getResources().getString(R.string.database_helper_db_error));
            }
            return possibleStreets.get(0);
        } catch (SQLException sqle) {
            throw new IOException(context.getResources().getString(R.string.database_helper_db_error));
        }
    }

    /* Used to build the list of similar Streets, if any. */
    public List<Street> getSimilarStreets(Street thisStreet) throws IOException {
        // No entity or no occupation leaves nothing to match on, giving an immutable empty list.
        if (thisStreet.getNameOriginEntity() == null) {
            return Collections.emptyList();
        }
        String wikidataOccupation = thisStreet.getNameOriginEntity().getPersonOccupation();
        if (TextUtils.isEmpty(wikidataOccupation)) {
            return Collections.emptyList();
        }
        /* Ensure that the results are restricted to the current arrondissement. */
        List<Street> similarStreets = searchMatchingEntries("PersonWikidataOccupation = ? AND Arrondissements = ?",
                Collections.unmodifiableList(Arrays.asList(wikidataOccupation, thisStreet.getArrondissements())));
        // The query returns a fresh ArrayList, so it can be sorted in place; thisStreet's own row
        // is among the matches.
        Collections.sort(similarStreets, thisStreet.makeComparator());
        return similarStreets;
    }

    /**
     * The projection order fixes the indexes read below: 0 to 5 feed the Street constructor and 6
     * to 10 the entity.
     */
    private List<Street> searchMatchingEntries(String selection, List<String> selectionArgs) throws IOException {
        try {
            List<Street> matchingStreets = new ArrayList<>();
            Cursor cursor = getCursor(new String[] {  "FullName", "NormalizedFullName", "Neighbourhoods", "Arrondissements", "History", "NameOrigin", "PersonName", "PersonBirthDate", "PersonDeathDate", "PersonWikipediaTitle", "PersonWikidataOccupation" }, selection, selectionArgs);
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while ( ! cursor.isAfterLast() ) {
                Street currentStreet = new Street(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5));
                String entityName = cursor.getString(6);
                // A row gets an entity only when PersonName is non-empty; otherwise
                // getNameOriginEntity stays null.
                if(! TextUtils.isEmpty(entityName)) {
                    StreetNameOriginEntity entity = new StreetNameOriginEntity(entityName, cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10));
                    currentStreet.setNameOriginEntity(entity);
                }
                matchingStreets.add(currentStreet);
                cursor.moveToNext();
            }
            cursor.close();
            return matchingStreets;
        } catch (SQLException sqle) {
            throw new IOException(context.getResources().getString(R.string.database_helper_db_error));
        }
    }

    /* Used for query results without similarity search. */
    public List<Street> searchMatchingEntries(String query) throws IOException {
        // Substring match: e.g. the query "rivoli" binds "%rivoli%", matching any normalized name
        // that contains it.
        return searchMatchingEntries("NormalizedFullName LIKE ?", Collections.singletonList("%" + query + "%"));
    }

    /* Used for query results without similarity search. */
    public List<Street> searchMatchingEntries(List<String> normalizedFullNames) throws IOException {
        // StringUtils.makePlaceholders is given the list size for the IN clause, and the names are
        // bound as arguments in list order.
        return searchMatchingEntries("NormalizedFullName IN (" + StringUtils.makePlaceholders(normalizedFullNames.size()) + ")", normalizedFullNames);
    }

    Cursor getSuggestionsCursor(String query) throws IOException {
        try {
            // The aliases give the search framework the column names it reads: _id, the two text
            // lines, and ROWID as intent data, the id getStreetById accepts. The cursor is
            // returned open and is not closed here.
            return getCursor(new String[] { "ROWID as _id", "FullName as " + SearchManager.SUGGEST_COLUMN_TEXT_1, "Arrondissements as " + SearchManager.SUGGEST_COLUMN_TEXT_2, "ROWID as " + SearchManager.SUGGEST_COLUMN_INTENT_DATA },
                    "NormalizedFullName LIKE ?", Collections.singletonList("%" + query + "%"));
        } catch (SQLException sqle) {
            throw new IOException(context.getResources().getString(R.string.database_helper_db_error));
        }
    }

}
