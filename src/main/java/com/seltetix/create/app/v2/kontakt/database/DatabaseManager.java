/*
 * Holds a single process-wide access point to the app's SQLite database, built on SQLiteHelper.
 * init(Context) must run before getInstance returns anything other than null. Each data method
 * opens the writable database through the helper, performs one insert, update, delete or query,
 * closes the database and returns the platform's result. The helper is static and the db field is
 * overwritten on every call, so all callers share both.
 */
package com.seltetix.create.app.v2.kontakt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seltetix.create.app.v2.estore.CartItemTable;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

public class DatabaseManager {

    /**
     * Set only by init. Calling init again replaces both this instance and the helper.
     */
    private static DatabaseManager databaseManager = null;

    private static SQLiteHelper myDBHelper;

    private SQLiteDatabase db;

    private DatabaseManager() {

    }

    public static void init(Context context) {
        myDBHelper = new SQLiteHelper(context);
        databaseManager = new DatabaseManager();
    }

    /**
     * Logs and returns null instead of throwing, so every caller must handle a null result.
     */
    public static DatabaseManager getInstance() {
        if (databaseManager == null) {
            Log.e(DatabaseManager.class.getName(),
                    "You must call init before using this method.");
            return null;
        }

        return databaseManager;
    }

    /*
    * insert data in to table.*/
    public long insert(String tableName, ContentValues values) {
        db = myDBHelper.openDataBase();
        // Insert the data into the table
        long value = db.insert(tableName, null, values);
        db.close();
        return value;
    }

    /**
     * CONFLICT_REPLACE deletes any row that clashes on a unique or primary key and inserts the new
     * values, returning the new row id.
     */
    public long insertWithOnConflict(String tableName, ContentValues values) {
        db = myDBHelper.openDataBase();
        // Insert the data into the table, replacing on conflict
        long value = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        return value;
    }

    /*
    * Delete a cart item by product id*/
    public boolean deleteItem(EstoreProductModel newCartItem) {
        db = myDBHelper.openDataBase();

        // PRODUCT_ID is not the primary key (PRODUCT_VARIANT_ID is), so this removes every cart
        // row for the product across all its variants.
        db.delete(CartItemTable.TABLE_NAME, CartItemTable.PRODUCT_ID + " =?", new String[]{String.valueOf(newCartItem.getProductId())});
        db.close();
        // Returns true whether or not any row matched.
        return true;
    }

    public void deleteAllData() {
        db = myDBHelper.openDataBase();

        // Clears only the cart table; the beacon history table is untouched.
        db.delete(CartItemTable.TABLE_NAME, null, null);
        db.close();
    }

    /*
    * Portable delete method*/
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        db = myDBHelper.openDataBase();
        int value = db.delete(tableName, whereClause, whereArgs);
        db.close();
        return value;
    }

    /*
        * update the table.*/

    public int update(String tableName, ContentValues values, String whereCondition, String whereParam) {
        db = myDBHelper.openDataBase();
        // whereCondition is a column name. SQLite's LIKE ignores ASCII case, so whereParam "ABC"
        // also matches a stored "abc".
        String whereClause = whereCondition + " LIKE ?";
        String[] whereArgs = new String[]{whereParam};

        int value = db.update(tableName, values, whereClause, whereArgs);
        db.close();
        return value;
    }

    /*
        * update the table.*/

    public int updateWithMultipleConditions(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        // The caller supplies the complete where clause with ? placeholders, and whereArgs must
        // fill them in order.
        db = myDBHelper.openDataBase();

        int value = db.update(tableName, values, whereClause, whereArgs);
        db.close();
        return value;
    }



    /*
    * Portable query*/
    public Cursor getValue(String table, String[] columns, String selection,
                           String[] selectionArgs, String groupBy, String having,
                           String orderBy) {
        db = myDBHelper.openDataBase();
        Cursor myCursor;
        myCursor = db.query(table, columns, selection, // Column for WHERE
                // clause.
                selectionArgs, // Values for searching.
                groupBy, having, orderBy);
        // The cursor is left on its first row, so callers read it before calling moveToNext. For
        // an empty result moveToFirst returns false and getCount is 0.
        myCursor.moveToFirst();
        db.close();
        return myCursor;
    }
}
