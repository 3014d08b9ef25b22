package com.seltetix.create.app.v2.kontakt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltetix.create.app.v2.estore.CartItemTable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Owns the schema for the cart and beacon tables, and can also seed the database file from a
 * same-named asset.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    // Directory prefix for the database file.
    private static String DB_PATH = "";

    private String sqlite; // Database name

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    public SQLiteHelper(Context context) {
        // Raising this version runs onUpgrade, which drops both tables, so stored cart items and
        // beacon history are lost.
        super(context, "CreateApp.sqlite", null, 2);
        this.myContext = context;
        sqlite = "CreateApp.sqlite";
    }

    /*
     * Initiate create database and table.*/
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Create the table to hold the Product details
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CartItemTable.TABLE_NAME + " ( "
                + CartItemTable.PRODUCT_ID + " TEXT NOT NULL," + CartItemTable.CART_ITEM + " TEXT  ," + CartItemTable.PRODUCT_VARIANT_ID + " TEXT PRIMARY KEY  )");


        // Must keep the same columns as BeaconTable.createTable, which builds this table
        // separately.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + BeaconTable.TABLE_NAME + " ("
                + BeaconTable.BEACON_ID + " TEXT PRIMARY KEY ,"
                + BeaconTable.MESSAGE + " TEXT NOT NULL ,"
                + BeaconTable.BEACON_TIME + " TEXT NOT NULL "
                + ");");
    }

    /**
     * Makes no per-version migration: every upgrade rebuilds both tables empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CartItemTable.TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + BeaconTable.TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDataBase() {

        // Copies the asset only when no database file can be opened yet, so an existing file is
        // never overwritten.
        boolean dbExist = checkDataBase();

        if (!dbExist) {

            // By calling this method and empty database will be created into
            // the default system path
            // of your application so we are going to be able to overwrite that
            // database with our database.
            this.getReadableDatabase();

            try {

                copyDataBase();

            } catch (IOException e) {

                e.printStackTrace();
                // Turns the IOException into an unchecked Error, so a failed copy stops the caller
                // instead of leaving a partial database in use.
                throw new Error("Error copying database");

            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {

            String myPath = DB_PATH + sqlite;
            // Read-only open serves only as an existence test; any SQLiteException is printed and
            // counted as no database.
            checkDB = SQLiteDatabase
                    .openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {

            e.printStackTrace();

        }

        if (checkDB != null) {

            checkDB.close();

        }

        return checkDB == null ? false : true;
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     *
     */
    private void copyDataBase() throws IOException {

        // Open your local database as the input stream
        InputStream myInput = myContext.getAssets().open(sqlite);

        // Path to the just created empty database
        String outFileName = DB_PATH + sqlite;

        // Open the empty database as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;

        // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
        while ((length = myInput.read(buffer)) > 0) {

            myOutput.write(buffer, 0, length);

        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Open the database, so we can query it.
     *
     */
    public SQLiteDatabase openDataBase() {

        // Always hands out the writable database, even for queries.
        return this.getWritableDatabase();

    }
}
