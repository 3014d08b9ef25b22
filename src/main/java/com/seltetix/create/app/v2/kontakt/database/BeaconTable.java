/*
 * Keeps one history row per beacon in the BeaconHistory table and reads that history back as
 * BeaconDeviceModel objects. insertData tries a plain insert first and, when that returns -1 (for
 * example because a row with the same beaconID already exists), updates the existing row instead.
 * getBeaconHistory queries every row, newest first, and parseToBeaconList copies each cursor row
 * into a model. Every read and write goes through the DatabaseManager singleton.
 */
package com.seltetix.create.app.v2.kontakt.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.wrapper.BeaconDeviceModel;

import java.util.ArrayList;

public class BeaconTable {

    protected DatabaseManager databaseManager;

    public static String TABLE_NAME = "BeaconHistory";

    public static String BEACON_ID = "beaconID";

    public static String MESSAGE = "beaconMessage";

    public static String BEACON_TIME = "beaconTime";


    /**
     * If DatabaseManager.init has not run yet, getInstance logs an error and returns null. The
     * constructor then asks the application to initialize the database and fetches the instance
     * again.
     */
    public BeaconTable() {
        databaseManager = DatabaseManager.getInstance();

        if (databaseManager == null) {
            CreateAppApplication.getAppInstance().initializeDatabase();
            databaseManager = DatabaseManager.getInstance();
        }
    }

    /**
     * beaconID is the primary key, so each beacon has at most one row. SQLiteHelper.onCreate
     * builds the same schema with IF NOT EXISTS.
     */
    public void createTable(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + BEACON_ID + " TEXT PRIMARY KEY ,"
                + MESSAGE + " TEXT NOT NULL ,"
                + BEACON_TIME + " TEXT NOT NULL "
                + ");");
    }


    public void dropTable(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public void insertData(BeaconDeviceModel beaconDeviceModel) {
        ContentValues values = new ContentValues();
        values.put(BEACON_ID, beaconDeviceModel.getDeviceId());
        values.put(MESSAGE, beaconDeviceModel.getProximityText());
        values.put(BEACON_TIME, beaconDeviceModel.getTime());

        long value = databaseManager.insert(TABLE_NAME, values);
        // SQLiteDatabase.insert returns -1 on failure, so a duplicate beaconID falls through to an
        // update of the stored row.
        if (value == -1L) {
            // Appending "" turns the id into a String for the where argument.
            // DatabaseManager.update matches it with "beaconID LIKE ?".
            databaseManager.update(TABLE_NAME, values, BEACON_ID, beaconDeviceModel.getDeviceId() + "");
        }

    }

    public long deleteHistory() {
        // A null where clause removes every row in the table.
        return databaseManager.delete(TABLE_NAME, null, null);
    }


    public ArrayList<BeaconDeviceModel> getBeaconHistory() {

        // BEACON_TIME is stored as TEXT, so DESC sorts by string order, not numeric order.
        Cursor cursor = databaseManager.getValue(TABLE_NAME, null, null, null, null, null, BEACON_TIME + " DESC");
        return parseToBeaconList(cursor);
    }

    private ArrayList<BeaconDeviceModel> parseToBeaconList(Cursor cursor) {
        try {
            ArrayList<BeaconDeviceModel> beaconDeviceModel = new ArrayList();
            // Returns null rather than an empty list when there are no rows, so callers must check
            // for null. The finally block still closes the cursor on this path.
            if (cursor.getCount() <= 0)
                return null;
            // A do-while works here because getValue has already moved the cursor to its first
            // row. Calling moveToNext first would skip that row.
            do {
                BeaconDeviceModel model = new BeaconDeviceModel();
                model.setDeviceId(cursor.getString(cursor.getColumnIndex(BEACON_ID)));
                model.setProximityText(cursor.getString(cursor.getColumnIndex(MESSAGE)));
                model.setTime(cursor.getString(cursor.getColumnIndex(BEACON_TIME)));
                beaconDeviceModel.add(model);
            } while (cursor.moveToNext());

            return beaconDeviceModel;

        } finally {
            cursor.close();
        }
    }
}
