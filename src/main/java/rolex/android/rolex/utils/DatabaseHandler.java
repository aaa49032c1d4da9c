/*
 * Stores the wish list and the shopping cart in a local SQLite database with four tables. There is
 * one product table for each list, and the two share the same twelve columns. There is also one
 * size-pack table for each list, with one row per size entry, linked to its product by `pid`; the
 * cart size-pack table adds a total amount column. Adding a product inserts one product row and
 * then one size-pack row per MRP entry. Deleting by `pid` removes matching rows from both tables
 * of that list. The read methods return whole tables, or the first product row with a given `pid`,
 * mapping columns by their position in the CREATE TABLE order.
 */
package rolex.android.rolex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper calls onCreate the first time the database file is opened and onUpgrade
 * whenever DATABASE_VERSION is higher than the stored version.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "rolex";

    // Wish list table name
    private static final String TABLE_WISH_LIST = "wishlist";

    // Cart table name
    private static final String TABLE_CART = "cart";

    // Wishlist Table Columns names
    private static final String KEY_ID = "id";
    /**
     * These column names are shared by the wish list and cart product tables, so both tables can
     * be read with the same cursor indexes 0 to 11.
     */
    private static final String KEY_SCATID = "scatid";
    private static final String KEY_PID = "pid";
    private static final String KEY_PRO_NAME = "pro_name";
    private static final String KEY_ITEM_CODE = "item_code";
    private static final String KEY_IMG1 = "img1";
    private static final String KEY_FEATURES = "features";
    private static final String KEY_TOTALAMT = "totalamt";
    private static final String KEY_CBOX = "checkbox";
    private static final String KEY_POS = "position";
    private static final String KEY_ALLQTY = "allqty";
    private static final String KEY_MOQ = "moq";
    
    /**
     * `pid`, `pro_name`, `img1` and `totalamt` are reused from the product keys, and `pid` is what
     * ties a size-pack row to its product row.
     */
    private static final String TABLE_WISH_SIZE_PACK = "wish_size_pack";
    private static final String TABLE_CART_SIZE_PACK = "cart_size_pack";
    private static final String KEY_SID = "sid";
    private static final String KEY_CODE = "code";
    private static final String KEY_SIZE = "size";
    private static final String KEY_MRP = "mrp";
    private static final String KEY_QTY = "qty";


    /**
     * Nothing is opened here. The database file is created or opened on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // `id INTEGER PRIMARY KEY` aliases the SQLite rowid, so a value is assigned on insert
        // because the add methods never put one. Every other column is TEXT, so amounts, positions
        // and quantities are stored and returned as strings.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_WISH_LIST + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_SCATID + " TEXT,"
                + KEY_PID + " TEXT," + KEY_PRO_NAME + " TEXT," + KEY_ITEM_CODE + " TEXT,"
                + KEY_IMG1 + " TEXT," + KEY_FEATURES + " TEXT," + KEY_TOTALAMT + " TEXT,"
                + KEY_CBOX + " TEXT," + KEY_POS + " TEXT," + KEY_ALLQTY + " TEXT,"
                + KEY_MOQ + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
        Log.d("Table created", "");

        // `sid` is also an INTEGER PRIMARY KEY. This lets several rows share one `pid`, one row
        // per size.
        String CREATE_WISH_SIZE = "CREATE TABLE " + TABLE_WISH_SIZE_PACK + "("
                + KEY_SID + " INTEGER PRIMARY KEY," + KEY_PID + " TEXT,"
                + KEY_PRO_NAME + " TEXT," + KEY_IMG1 + " TEXT," + KEY_CODE + " TEXT,"
                + KEY_SIZE + " TEXT," + KEY_MRP + " TEXT," + KEY_QTY + " TEXT" + ")";
        db.execSQL(CREATE_WISH_SIZE);
        Log.d("Table created", "");


        String CREATE_CART_TABLE = "CREATE TABLE " + TABLE_CART + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_SCATID + " TEXT,"
                + KEY_PID + " TEXT," + KEY_PRO_NAME + " TEXT," + KEY_ITEM_CODE + " TEXT,"
                + KEY_IMG1 + " TEXT," + KEY_FEATURES + " TEXT," + KEY_TOTALAMT + " TEXT,"
                + KEY_CBOX + " TEXT," + KEY_POS + " TEXT," + KEY_ALLQTY + " TEXT,"
                + KEY_MOQ + " TEXT" + ")";
        db.execSQL(CREATE_CART_TABLE);
        Log.d("Table created", "");

        // The extra `totalamt` column comes at index 8 and is read only by getAllCartSizePack.
        String CREATE_CART_SIZE = "CREATE TABLE " + TABLE_CART_SIZE_PACK + "("
                + KEY_SID + " INTEGER PRIMARY KEY," + KEY_PID + " TEXT,"
                + KEY_PRO_NAME + " TEXT," + KEY_IMG1 + " TEXT," + KEY_CODE + " TEXT,"
                + KEY_SIZE + " TEXT," + KEY_MRP + " TEXT," + KEY_QTY + " TEXT,"
                 + KEY_TOTALAMT + " TEXT" + ")";
        db.execSQL(CREATE_CART_SIZE);
        Log.d("Table created", "");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WISH_LIST);
        // No foreign keys link the tables, so the drop order does not matter. Every stored wish
        // list and cart row is lost on an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WISH_SIZE_PACK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART_SIZE_PACK);

        // Create tables again
        onCreate(db);
    }

    // Adding a product and its size pack rows to the wish list
    public void addProductToWishList(GetProductCodes getProductCodes, GetSizePack getSizePack) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SCATID, getProductCodes.getScatid());
        values.put(KEY_PID, getProductCodes.getPid());
        values.put(KEY_PRO_NAME, getProductCodes.getPro_name());
        values.put(KEY_ITEM_CODE, getProductCodes.getItem_code());
        values.put(KEY_IMG1, getProductCodes.getImg1());
        values.put(KEY_FEATURES, getProductCodes.getFeatures());
        values.put(KEY_TOTALAMT, getProductCodes.getTotalamt());
        values.put(KEY_CBOX, getProductCodes.getCbox());
        values.put(KEY_POS, getProductCodes.getPosition());
        values.put(KEY_ALLQTY, getProductCodes.getAllqty());
        values.put(KEY_MOQ, getProductCodes.getMoq());

        // Inserting Row
        db.insert(TABLE_WISH_LIST, null, values);

        // The MRP list sets the loop bound, so the code, size and quantity lists must each have at
        // least as many entries or `get(i)` throws. For example, three MRP entries insert three
        // size-pack rows, each repeating the same `pid`, name and image. An empty MRP list inserts
        // only the product row.
        for (int i = 0; i < getSizePack.getMrp().size(); i++) {

            ContentValues values1 = new ContentValues();
            values1.put(KEY_PID, getSizePack.getPid());
            values1.put(KEY_PRO_NAME, getSizePack.getPname());
            values1.put(KEY_IMG1, getSizePack.getImg());
            values1.put(KEY_CODE, getSizePack.getCode().get(i));
            values1.put(KEY_SIZE, getSizePack.getSize().get(i));
            values1.put(KEY_MRP, getSizePack.getMrp().get(i));
            values1.put(KEY_QTY, getSizePack.getQty().get(i));

            db.insert(TABLE_WISH_SIZE_PACK, null, values1);
        }
        // The product insert and each size-pack insert run as separate statements. If one fails
        // partway, the rows written before it stay in place.
        db.close(); // Closing database connection
    }

    // Adding a product and its size pack rows to the cart
    public void addProductToCart(GetProductCodes getProductCodes, GetSizePack getSizePack) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SCATID, getProductCodes.getScatid());
        values.put(KEY_PID, getProductCodes.getPid());
        values.put(KEY_PRO_NAME, getProductCodes.getPro_name());
        values.put(KEY_ITEM_CODE, getProductCodes.getItem_code());
        values.put(KEY_IMG1, getProductCodes.getImg1());
        values.put(KEY_FEATURES, getProductCodes.getFeatures());
        values.put(KEY_TOTALAMT, getProductCodes.getTotalamt());
        values.put(KEY_CBOX, getProductCodes.getCbox());
        values.put(KEY_POS, getProductCodes.getPosition());
        values.put(KEY_ALLQTY, getProductCodes.getAllqty());
        values.put(KEY_MOQ, getProductCodes.getMoq());

        // Inserting Row
        db.insert(TABLE_CART, null, values);

        // This works like the wish list loop, one cart size-pack row per MRP entry.
        for (int i = 0; i < getSizePack.getMrp().size(); i++) {

            ContentValues values1 = new ContentValues();
            values1.put(KEY_PID, getSizePack.getPid());
            values1.put(KEY_PRO_NAME, getSizePack.getPname());
            values1.put(KEY_IMG1, getSizePack.getImg());
            values1.put(KEY_CODE, getSizePack.getCode().get(i));
            values1.put(KEY_SIZE, getSizePack.getSize().get(i));
            values1.put(KEY_MRP, getSizePack.getMrp().get(i));
            values1.put(KEY_QTY, getSizePack.getQty().get(i));
            // Every size-pack row of this product gets the same total amount string, not one total
            // per size.
            values1.put(KEY_TOTALAMT, getSizePack.getTamtString());

            db.insert(TABLE_CART_SIZE_PACK, null, values1);
        }
        db.close(); // Closing database connection
    }

    // Getting a single wish list product by pid, or an empty one if not found
    public GetProductCodes getWishListProductDetail(String PID) {
        SQLiteDatabase db = this.getReadableDatabase();

        // `pid` is passed as a bound `?` argument rather than spliced into the SQL text. A null
        // `PID` becomes the string "null" through String.valueOf.
        Cursor cursor = db.query(TABLE_WISH_LIST, new String[]{KEY_ID,
                        KEY_SCATID, KEY_PID, KEY_PRO_NAME, KEY_ITEM_CODE, KEY_IMG1, KEY_FEATURES,
                        KEY_TOTALAMT, KEY_CBOX, KEY_POS, KEY_ALLQTY, KEY_MOQ}, KEY_PID + " =?",
                new String[]{String.valueOf(PID)}, null, null, null, null);
        GetProductCodes cart = null;
        // If several rows share the `pid`, only the first one returned by the cursor is used.
        if (cursor != null && cursor.moveToFirst()) {
            // Column 0 is the integer id read back as a string and parsed. The other eleven
            // columns are passed in CREATE TABLE order.
            cart = new GetProductCodes(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                    cursor.getString(6), cursor.getString(7), cursor.getString(8),
                    cursor.getString(9), cursor.getString(10), cursor.getString(11));
        } else {
            // When no row matches, callers get an object built from eleven empty strings instead
            // of null. This uses the constructor that takes no id.
            cart = new GetProductCodes("", "", "", "", "", "", "", "", "", "", "");
        }
        // return product
        cursor.close();
        // Closing the database here means a later call must reopen it through the helper.
        db.close();
        return cart;
    }

    // Getting a single cart product by pid, or an empty one if not found
    public GetProductCodes getCartProductDetail(String PID) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_CART, new String[]{KEY_ID,
                        KEY_SCATID, KEY_PID, KEY_PRO_NAME, KEY_ITEM_CODE, KEY_IMG1, KEY_FEATURES,
                        KEY_TOTALAMT, KEY_CBOX, KEY_POS, KEY_ALLQTY, KEY_MOQ}, KEY_PID + " =?",
                new String[]{String.valueOf(PID)}, null, null, null, null);
        GetProductCodes cart = null;
        if (cursor != null && cursor.moveToFirst()) {
            cart = new GetProductCodes(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                    cursor.getString(6), cursor.getString(7), cursor.getString(8),
                    cursor.getString(9), cursor.getString(10), cursor.getString(11));
        } else {
            cart = new GetProductCodes("", "", "", "", "", "", "", "", "", "", "");
        }
        // return product
        cursor.close();
        db.close();
        return cart;
    }

    // Getting all wish list products
    public List<GetProductCodes> getAllWishListProducts() {
        List<GetProductCodes> wishlistProductCodeList = new ArrayList<GetProductCodes>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_WISH_LIST;

        // A writable handle is opened here even though the method only reads. This method closes
        // the cursor but leaves the database open.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // The do/while runs only after moveToFirst succeeds, so an empty table gives an empty
            // list instead of a failed read.
            do {
                GetProductCodes getProductCodes = new GetProductCodes();

                // `SELECT *` returns columns in declaration order, which is why fixed indexes 0 to
                // 11 match the fields.
                getProductCodes.setId(Integer.parseInt(cursor.getString(0)));
                getProductCodes.setScatid(cursor.getString(1));
                getProductCodes.setPid(cursor.getString(2));
                getProductCodes.setPro_name(cursor.getString(3));
                getProductCodes.setItem_code(cursor.getString(4));
                getProductCodes.setImg1(cursor.getString(5));
                getProductCodes.setFeatures(cursor.getString(6));
                getProductCodes.setTotalamt(cursor.getString(7));
                getProductCodes.setCbox(cursor.getString(8));
                getProductCodes.setPosition(cursor.getString(9));
                getProductCodes.setAllqty(cursor.getString(10));
                getProductCodes.setMoq(cursor.getString(11));

                // Adding product to list
                wishlistProductCodeList.add(getProductCodes);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return product list
        return wishlistProductCodeList;
    }

    /**
     * Reads every cart product row, using the same column order and index mapping as
     * getAllWishListProducts.
     */
    public List<GetProductCodes> getAllCartProducts() {
        List<GetProductCodes> wishlistProductCodeList = new ArrayList<GetProductCodes>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CART;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GetProductCodes getProductCodes = new GetProductCodes();

                getProductCodes.setId(Integer.parseInt(cursor.getString(0)));
                getProductCodes.setScatid(cursor.getString(1));
                getProductCodes.setPid(cursor.getString(2));
                getProductCodes.setPro_name(cursor.getString(3));
                getProductCodes.setItem_code(cursor.getString(4));
                getProductCodes.setImg1(cursor.getString(5));
                getProductCodes.setFeatures(cursor.getString(6));
                getProductCodes.setTotalamt(cursor.getString(7));
                getProductCodes.setCbox(cursor.getString(8));
                getProductCodes.setPosition(cursor.getString(9));
                getProductCodes.setAllqty(cursor.getString(10));
                getProductCodes.setMoq(cursor.getString(11));

                // Adding product to list
                wishlistProductCodeList.add(getProductCodes);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return product list
        return wishlistProductCodeList;
    }

    /**
     * Each row becomes its own GetSizePack holding a single code, size, MRP and quantity value. A
     * product added with three sizes therefore comes back as three objects with the same `pid`.
     */
    public List<GetSizePack> getAllWishListSizePack() {
        List<GetSizePack> wishlistSizePackList = new ArrayList<GetSizePack>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_WISH_SIZE_PACK;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GetSizePack getSizePack = new GetSizePack();

                getSizePack.setId(Integer.parseInt(cursor.getString(0)));
                getSizePack.setPid(cursor.getString(1));
                getSizePack.setPname(cursor.getString(2));
                getSizePack.setImg(cursor.getString(3));
                getSizePack.setCodeString(cursor.getString(4));
                getSizePack.setSizeString(cursor.getString(5));
                getSizePack.setMrpString(cursor.getString(6));
                getSizePack.setQtyString(cursor.getString(7));

                // Adding size pack to list
                wishlistSizePackList.add(getSizePack);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return size pack list
        return wishlistSizePackList;
    }

    /**
     * Reads the cart size-pack table in the same way as the wish list one, plus the total amount
     * at index 8.
     */
    public List<GetSizePack> getAllCartSizePack() {
        List<GetSizePack> wishlistSizePackList = new ArrayList<GetSizePack>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CART_SIZE_PACK;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GetSizePack getSizePack = new GetSizePack();

                getSizePack.setId(Integer.parseInt(cursor.getString(0)));
                getSizePack.setPid(cursor.getString(1));
                getSizePack.setPname(cursor.getString(2));
                getSizePack.setImg(cursor.getString(3));
                getSizePack.setCodeString(cursor.getString(4));
                getSizePack.setSizeString(cursor.getString(5));
                getSizePack.setMrpString(cursor.getString(6));
                getSizePack.setQtyString(cursor.getString(7));
                // Index 8 exists only in the cart size-pack table, which is why only this reader
                // sets it.
                getSizePack.setTamtString(cursor.getString(8));

                // Adding size pack to list
                wishlistSizePackList.add(getSizePack);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return size pack list
        return wishlistSizePackList;
    }

    // Deleting a product and its size pack rows from the wish list
    public void deleteProductFromWishList(GetProductCodes product) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Every row with the `pid` is removed, so a product added twice loses both copies. The
        // size-pack delete then clears all of its size rows.
        db.delete(TABLE_WISH_LIST, KEY_PID + " =?",
                new String[]{String.valueOf(product.getPid())});

        db.delete(TABLE_WISH_SIZE_PACK, KEY_PID + " =?",
                new String[]{String.valueOf(product.getPid())});

        db.close();
    }

    // Deleting a product and its size pack rows from the cart
    public void deleteProductFromCart(String product) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CART, KEY_PID + " =?",
                new String[]{String.valueOf(product)});

        db.delete(TABLE_CART_SIZE_PACK, KEY_PID + " =?",
                new String[]{String.valueOf(product)});

        db.close();
    }

    /**
     * Empties only the two cart tables and leaves the wish list tables untouched. releaseMemory
     * asks SQLite to free memory it does not need before the handle is closed.
     */
    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_CART);
        db.execSQL("delete from " + TABLE_CART_SIZE_PACK);

        SQLiteDatabase.releaseMemory();
        db.close();
    }

}
