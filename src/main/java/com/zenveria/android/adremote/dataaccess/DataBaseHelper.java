/*
 * Keeps one helper for the app's SQLite database, which holds a users table and a beacons table.
 * The first getInstance call creates the helper, and later calls return that same helper. open()
 * opens a writable handle and caches it, and executeQuerySelect and getDataBase then share that
 * handle.
 */
package com.zenveria.android.adremote.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.tabledefinition.AdBeaconsTable;
import com.zenveria.android.adremote.dataaccess.tabledefinition.UsersTable;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static DataBaseHelper sInstance = null; //Para el singleton.

    /**
     * Raising this number makes the framework call onUpgrade, which drops both tables and rebuilds
     * them.
     */
    private static final int DATABASE_VERSION = 12;
    private static final String DATABASE_NAME = "ams_database";

    private SQLiteDatabase mDataBase;


    private DataBaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    private DataBaseHelper() {

        super(AdRemoteApplication.getContext(), DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Builds the helper from the application context; if getInstance(Context) ran first, its
     * helper is returned instead.
     */
    public static DataBaseHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DataBaseHelper();
        }
        return sInstance;
    }

    /**
     * Only the first call's context is used; later contexts are ignored because the existing
     * instance is returned.
     */
    public static DataBaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataBaseHelper(context);
        }
        return sInstance;
    }

    /**
     * The framework calls this only when the database file does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {

        //Creamos las tablas que tendra la base de datos.
        database.execSQL(UsersTable.getUsersTableCreationString());
        database.execSQL(AdBeaconsTable.getAdBeaconsTableCreationString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        //Borrar y volver a crear todas las tablas la base de datos.

        database.execSQL("DROP TABLE IF EXISTS AMS_USERS");
        database.execSQL("DROP TABLE IF EXISTS AMS_ADBEACONS");
        // Recreating after the drops leaves both tables empty, so an upgrade such as 11 to 12
        // loses every stored user and beacon row.
        onCreate(database);

    }

    @Override
    public void close() throws SQLException {
        super.close();
        System.gc();
    }


    /**
     * Opens lazily and caches the database, opening it again after close(). It must be called
     * before executeQuerySelect or getDataBase, because mDataBase is set only here.
     */
    public synchronized SQLiteDatabase open() {

        if (mDataBase == null || !mDataBase.isOpen()) {
            mDataBase = getWritableDatabase();
        }
        return mDataBase;
    }


    /**
     * Runs a complete SQL string with no bound arguments inside a transaction. It returns the
     * cursor already moved to its first row, and the caller owns that cursor and must close it.
     */
    public synchronized Cursor executeQuerySelect(String query) throws SQLException, NullPointerException {

        Cursor cursor = null;
        mDataBase.beginTransaction();

        try {

            cursor = mDataBase.rawQuery(query, null);
            if (cursor != null) {
                // On an empty result moveToFirst returns false, so a caller should check getCount
                // before reading columns.
                cursor.moveToFirst();
            }

            mDataBase.setTransactionSuccessful();

        } finally {
            mDataBase.endTransaction();
        }

        return cursor;
    }

    public SQLiteDatabase getDataBase() { return mDataBase; }

}
