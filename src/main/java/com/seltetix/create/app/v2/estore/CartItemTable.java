/*
 * Stores shopping cart items in a SQLite table, one row per item. Each row holds the item
 * serialised to JSON with Gson, keyed by its variant id, with the product id alongside for
 * ordering and updates. All reads and writes go through the DatabaseManager singleton, which the
 * constructor asks the application to set up if it is not ready yet. getDataFromDb reads every row
 * back into models, sorted by product id in descending order.
 */
package com.seltetix.create.app.v2.estore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.kontakt.database.DatabaseManager;

import java.util.ArrayList;

public class CartItemTable {
    public static String TABLE_NAME = "cartItemTable";
    public static String CART_ITEM = "cartItem";
    public static String PRODUCT_ID = "productId";
    public static String PRODUCT_VARIANT_ID = "productVariantId";
    protected DatabaseManager databaseManager;

    public CartItemTable() {
        /* Initialize the database first if it has not been set up yet */
        databaseManager = DatabaseManager.getInstance();
        if (databaseManager == null) {
            CreateAppApplication.getAppInstance().initializeDatabase();
            databaseManager = DatabaseManager.getInstance();
        }
    }

    public void createTable(SQLiteDatabase sqLiteDatabase) {
        // The variant id is the primary key, so a second insert for the same variant conflicts
        // with the existing row. The product id is not unique, which allows several variants of
        // one product.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
                PRODUCT_ID + " TEXT NOT NULL ," +
                CART_ITEM + " TEXT NOT NULL ," +
                PRODUCT_VARIANT_ID + " TEXT PRIMARY KEY " +

                ");");
    }

    public void dropTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public void insertData(EstoreProductModel model) {
        ContentValues values = new ContentValues();

        Gson gson = new Gson();
        String modelString = gson.toJson(model);
        // The JSON is stored as raw bytes, which getItemData reads back with getBlob and converts
        // with the platform default charset.
        values.put(CART_ITEM, modelString.getBytes());


        // Integer.valueOf throws NumberFormatException for a product id that is not a whole
        // number. The column has TEXT affinity, so SQLite stores the number as text.
        values.put(PRODUCT_ID, Integer.valueOf(model.getProductId()));

        values.put(PRODUCT_VARIANT_ID, model.getSelectedVariantID());

        databaseManager.insert(TABLE_NAME, values);

    }

    public ArrayList<EstoreProductModel> getDataFromDb() {
        // Because product ids are stored as text, DESC sorts them as strings, so "9" comes before
        // "10".
        String orderBy = PRODUCT_ID + " DESC";
        return getItemData(databaseManager.getValue(TABLE_NAME, null, null, null, null, null, orderBy));
    }

    /**
     * Returns null rather than an empty list when the cursor has no rows, and closes the cursor in
     * every case. The do-while reads the current row before advancing, so the cursor must already
     * be on its first row.
     */
    public ArrayList<EstoreProductModel> getItemData(Cursor cursor) {
        try {
            ArrayList<EstoreProductModel> list = new ArrayList<>();
            if (cursor.getCount() > 0) {
                do {

                    byte[] dataByte = cursor.getBlob(cursor.getColumnIndex(CART_ITEM));
                    String json = new String(dataByte);
                    Gson gson = new Gson();
                    EstoreProductModel model = gson.fromJson(json, new TypeToken<EstoreProductModel>() {
                    }.getType());
                    list.add(model);
                } while (cursor.moveToNext());
            } else {
                return null;
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    public boolean deleteItem(EstoreProductModel model) {
        return databaseManager.deleteItem(model);
    }

    /**
     * Returns true without checking the outcome of deleteAllData.
     */
    public boolean deleteAllItems() {
        databaseManager.deleteAllData();
        return true;
    }

    public boolean updateData(EstoreProductModel model, int idToUpdate) {
        ContentValues values = new ContentValues();
        Gson gson = new Gson();
        String modelString = gson.toJson(model);
        values.put(CART_ITEM, modelString.getBytes());
        values.put(PRODUCT_ID, Integer.valueOf(model.getProductId()));
        // Rows are matched on the product id column rather than the variant key, so the new blob
        // can land on every variant row of that product.
        databaseManager.update(TABLE_NAME, values, PRODUCT_ID, String.valueOf(idToUpdate));
        return true;
    }
    public boolean updateDataByVariant(EstoreProductModel model, String variantId) {
        ContentValues values = new ContentValues();
        Gson gson = new Gson();
        String modelString = gson.toJson(model);
        values.put(CART_ITEM, modelString.getBytes());
        values.put(PRODUCT_ID, Integer.valueOf(model.getProductId()));
        // Matches on the variant id, the primary key, so at most one row is rewritten; the variant
        // id column itself is left unchanged.
        databaseManager.update(TABLE_NAME, values, PRODUCT_VARIANT_ID,variantId);
        return true;
    }
}
