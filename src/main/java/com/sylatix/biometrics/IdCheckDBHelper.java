/*
 * Keeps the SDK's local SQLite store, which has three tables. Accounts holds a single row, FIDO
 * templates are keyed by assurance level, and offline transactions are keyed by transaction id.
 * One lazily created instance, built on the application context, serves every caller. Most methods
 * open the database, run one statement and close it again. Account updates first read the current
 * row through getAccount and then change it, so they need a row created by addAccount. A schema
 * version change drops all three tables and recreates them empty.
 */
package com.sylatix.biometrics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.sylatix.biometrics.models.Account;
import com.sylatix.biometrics.models.AssuranceLevel;
import com.sylatix.biometrics.models.OfflineTransaction;
import com.sylatix.biometrics.models.Template;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for creating and handling DB operations
 */
final class IdCheckDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "IdCheckDBHelper";

    /**
     * Created on the first getInstance call and returned by every call after that.
     */
    private static IdCheckDBHelper mDBInstance;

    /**
     * Raising this number makes onUpgrade drop and recreate every table, so all stored data is
     * lost.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "idcheck_database";

    //Tables
    private static final String ACCOUNT_TABLE = "accounts";
    private static final String TEMPLATES_TABLE = "fido_templates";
    private static final String TRANSACTION_TABLE = "transactions";

    //Account table columns
    private static final String ACCOUNT_ID = "accountID";
    private static final String COLUMN_VERIFICATION_CODE = "verification_code";
    private static final String COLUMN_NICKNAME = "nickname";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_TENANT_KEY = "tenant_key";

    //fidoTemplates Columns
    private static final String COLUMN_ASSURANCE_LEVEL = "level";
    private static final String COLUMN_DESC = "description";
    private static final String COLUMN_TEMPLATE = "template_data";


    //Fido Transactions table

    private static final String COLUMN_TRANSACTION_ID = "transaction_id";
    private static final String COLUMN_TRANSACTION_TYPE = "transaction_type";
    private static final String COLUMN_AUXILIARY_DATA = "auxiliary_data";
    private static final String COLUMN_AUTH_TIME = "transaction_auth_time";

    /**
     * Initializes the Database
     *
     * @param context Application Context
     */
    private IdCheckDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opens the database right away so it is created or upgraded now
        getWritableDatabase();

    }

    /**
     * Creates singleTon instance of DB handler
     *
     * @param context The application ctx
     * @return IdCheckDBHelper instance
     */
    public static IdCheckDBHelper getInstance(Context context) {
        if (mDBInstance == null) {
            // The singleton holds the application context rather than the one passed in, so a
            // short-lived activity is not kept alive by it.
            mDBInstance = new IdCheckDBHelper(context.getApplicationContext());
        }
        return mDBInstance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The account status column is numeric, while the transactions table declares its status
        // column as TEXT.
        final String CREATE_ACCOUNT_TABLE_QUERY = "CREATE TABLE " + ACCOUNT_TABLE
                + " (" + ACCOUNT_ID + " TEXT PRIMARY KEY, " + COLUMN_VERIFICATION_CODE
                + " TEXT, " + COLUMN_NICKNAME + " TEXT, " + COLUMN_STATUS + " INT UNSIGNED, "
                + COLUMN_TENANT_KEY + " TEXT" + ")";
        Log.d(TAG, "=== Creating account table...");
        db.execSQL(CREATE_ACCOUNT_TABLE_QUERY);

        // The assurance level is the primary key, so each level holds at most one template.
        final String CREATE_TEMPLATES_TABLE_QUERY = "CREATE TABLE " + TEMPLATES_TABLE + " (" +
                COLUMN_ASSURANCE_LEVEL + " TEXT PRIMARY KEY, " + COLUMN_DESC + " TEXT, " +
                COLUMN_TEMPLATE + " TEXT " + ")";
        Log.d(TAG, "=== Creating fido templates table...");
        db.execSQL(CREATE_TEMPLATES_TABLE_QUERY);

        // With the transaction id as primary key, inserting an id that is already stored fails.
        // isDuplicateTransaction lets callers check first.
        final String CREATE_TRANSACTION_TABLE_QUERY = "CREATE TABLE " + TRANSACTION_TABLE + " (" +
                COLUMN_TRANSACTION_ID + " TEXT PRIMARY KEY, " + COLUMN_TRANSACTION_TYPE + " TEXT, " +
                COLUMN_ASSURANCE_LEVEL + " TEXT, " + COLUMN_AUXILIARY_DATA + " TEXT, " +
                COLUMN_STATUS + " TEXT, " + COLUMN_AUTH_TIME + " TEXT " + ")";
        Log.d(TAG, "=== Creating Transaction Table...");
        db.execSQL(CREATE_TRANSACTION_TABLE_QUERY);
        Log.d(TAG, "onCreate: DB Table created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data is migrated. The accounts, templates and transactions are dropped, and onCreate
        // rebuilds the empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + ACCOUNT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TEMPLATES_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TRANSACTION_TABLE);
        onCreate(db);
        Log.d(TAG, "onUpgrade: DB Table created");
    }

    /**
     * Adds Account ID to accounts table
     *
     * @param accountID Identifier
     * @return true if id is added and false if failed
     */
    boolean addAccount(String accountID) {
        Log.d(TAG, "addAccount: " + accountID);
        SQLiteDatabase db = this.getWritableDatabase();
        // Clearing the table first keeps at most one account. A new ID replaces the previous row
        // together with its nickname and tenant key.
        db.delete(ACCOUNT_TABLE, null, null);
        ContentValues values = new ContentValues();
        values.put(ACCOUNT_ID, accountID);
        // Every new account starts at status 1.
        values.put(COLUMN_STATUS, 1);

        // insert returns the new row id, or -1 on error, so id > 0 means the row was written.
        long id = db.insert(ACCOUNT_TABLE, null, values);
        Log.d(TAG, "Is Account Added? " + (id > 0));
        db.close(); // Closing database

        return id > 0;
    }

    /**
     * Updates the user Nickname in the Database
     *
     * @param nickname String
     * @return if true update is succesful
     */
    boolean updateNickname(String nickname) {
        Log.d(TAG, "updateNickname: " + nickname);
        // The current account ID is looked up first. With no account, no update is attempted and
        // false is returned.
        Account account = getAccount();
        if (account == null) {
            return false;
        }
        String accountID = account.getAccountID();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NICKNAME, nickname);

        // update returns the number of rows changed, for example 1 when the single account row
        // matched.
        long id = db.update(ACCOUNT_TABLE, values, ACCOUNT_ID + " = ?", new String[]{accountID});
        Log.d(TAG, "Is Nickname updated? " + (id > 0));
        db.close(); // Closing database

        return id > 0;
    }

    /**
     * Update the user status in the Database
     *
     * @param status Status of the user
     * @return true if success
     */
    boolean updateStatus(int status) {
        Log.d(TAG, "updateStatus: " + status);
        // Same pattern as updateNickname: false without an account, otherwise the row matching its
        // ID is changed.
        Account account = getAccount();
        if (account == null) {
            return false;
        }
        String accountID = account.getAccountID();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_STATUS, status);

        long id = db.update(ACCOUNT_TABLE, values, ACCOUNT_ID + " = ?", new String[]{accountID});
        Log.d(TAG, "Is Status updated? " + (id > 0));
        db.close(); // Closing database

        return id > 0;
    }

    boolean updateTenantKey(String tenantKey) {
        Account account = getAccount();
        if (account == null) {
            return false;
        }
        String nickname = account.getNickname();
        Log.d(TAG, "=== updating tenantKey for nickname: " + nickname);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TENANT_KEY, tenantKey);

        // The row is matched by nickname rather than ID, so a nickname must already be stored. An
        // account with a different stored nickname would give 0 rows and false.
        long id = db.update(ACCOUNT_TABLE, values, COLUMN_NICKNAME + " = ?", new String[]{nickname});
        Log.d(TAG, "Is tenantKey updated? " + (id > 0));
        db.close(); // Closing database

        return id > 0;
    }

    boolean deleteAccount() {
        Log.d(TAG, "deleteAccount:");
        SQLiteDatabase db = this.getWritableDatabase();
        // Accounts, templates and transactions are wiped together. The result reflects only the
        // account table, so it is true even when zero templates were deleted.
        long accountsDeleted = db.delete(ACCOUNT_TABLE, null, null);
        Log.d(TAG, "Is Account Deleted? " + (accountsDeleted > 0));
        long id = db.delete(TEMPLATES_TABLE, null, null);
        Log.d(TAG, "Templates Deleted: " + id);
        id = db.delete(TRANSACTION_TABLE, null, null);
        Log.d(TAG, "Transactions Deleted: " + id);
        db.close();
        return accountsDeleted > 0;
    }

    Account getAccount() {
        Account account = null;
        String[] columns = {ACCOUNT_ID, COLUMN_VERIFICATION_CODE, COLUMN_NICKNAME, COLUMN_STATUS};

        SQLiteDatabase db = this.getReadableDatabase();
        // With no filter the first row is taken, which is the current account because addAccount
        // keeps the table to one row. An empty table gives null.
        Cursor cursor = db.query(ACCOUNT_TABLE, columns, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            account = new Account();
            account.setAccountID(cursor.getString(0));
            account.setNickname(cursor.getString(2));
            account.setStatus(cursor.getInt(3));
        }
        cursor.close();
        db.close();
        Log.d(TAG, "getAccount: " + account);
        return account;
    }

    String getTenantKey() {
        String tenantKey = null;
        String[] column = {COLUMN_TENANT_KEY};
        SQLiteDatabase db = this.getReadableDatabase();

        // Returns the tenant key of the first row. It is null when no account exists or no key was
        // stored.
        Cursor cursor = db.query(ACCOUNT_TABLE, column, null, null,
                null, null, null);
        if (cursor.moveToFirst()) {
            tenantKey = cursor.getString(0);
        }
        cursor.close();
        return tenantKey;
    }


    /**
     * True only when at least one template row was removed; an empty table gives false.
     */
    boolean clearTemplatesData() {
        Log.d(TAG, "clearTemplatesData");
        SQLiteDatabase db = this.getWritableDatabase();
        long id = db.delete(TEMPLATES_TABLE, null, null);
        Log.d(TAG, "All Previous Templates Deleted: ");
        return id > 0;
    }

    /**
     * Adds the offline templates to the offline table and updates existing data
     *
     * @param template entitiy
     * @return true if template added
     */
    boolean updateTemplateData(Template template) {

        Log.d(TAG, "updateTemplateData: " + template);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // The level is stored by its enum name so getOfflineTemplate can restore it with valueOf.
        values.put(COLUMN_ASSURANCE_LEVEL, template.getAssuranceLevel().name());
        values.put(COLUMN_DESC, template.getDescription());
        values.put(COLUMN_TEMPLATE, template.getTemplate());

        Log.d(TAG, "Adding values: " + values.toString());
        // database data update successful check

        long id = db.replace(TEMPLATES_TABLE, null, values);

        //closing connection
        db.close();

        // replace inserts a new row or overwrites the one with the same assurance level, so each
        // level keeps a single template. It returns -1 on error.
        return id > 0;

    }

    /**
     * Returns the offline templates based on the assurance level
     *
     * @param assuranceLevel Level required
     * @return Template
     */
    Template getOfflineTemplate(AssuranceLevel assuranceLevel) {
        Log.d(TAG, "getOfflineTemplate for level: " + assuranceLevel);
        Template template = null;

        // A null level returns null without opening the database.
        if (assuranceLevel == null) {
            return null;
        }

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query(TEMPLATES_TABLE, null, COLUMN_ASSURANCE_LEVEL + "= ?", new String[]{assuranceLevel.name()}, null, null, null);

        if (cursor.moveToFirst()) {
            template = new Template();

            // Setting assurance level
            template.setAssuranceLevel(AssuranceLevel.valueOf(cursor.getString(0)));
            // Columns are read by position, following the creation order: level, description,
            // template.
            template.setDescription(cursor.getString(1));
            template.setTemplate(cursor.getString(2));
        }

        cursor.close();
        db.close();

        return template;
    }


    boolean addOfflineTransaction(OfflineTransaction offlineTransaction) {

        // A null transaction is rejected with false and nothing is written.
        if (offlineTransaction != null) {
            Log.d(TAG, "addOfflineTransaction: " + offlineTransaction.getTransactionId());
            boolean result = false;
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(COLUMN_TRANSACTION_ID, offlineTransaction.getTransactionId());
            values.put(COLUMN_TRANSACTION_TYPE, offlineTransaction.getTransactionType());
            values.put(COLUMN_ASSURANCE_LEVEL, offlineTransaction.getAssuranceLevel().name());
            values.put(COLUMN_AUXILIARY_DATA, offlineTransaction.getAuxiliaryData());
            values.put(COLUMN_STATUS, offlineTransaction.getTransactionStatus());
            values.put(COLUMN_AUTH_TIME, offlineTransaction.getAuthenticationTime());

            // Check transaction success
            long id = db.insert(TRANSACTION_TABLE, null, values);
            // A duplicate transaction id makes insert return -1, so the result stays false.
            if (id > 0) result = true;

            Log.d(TAG, "Is Transaction Added? " + result);

            //closing connection
            db.close();
            return result;
        }
        return false;
    }

    List<OfflineTransaction> getOfflineTransactions(int limit) {
        // A zero or negative limit returns an empty list without querying.
        if (limit <= 0) {
            return new ArrayList<>(0);
        }
        Log.d(TAG, "getOfflineTransactions: " + limit);
        SQLiteDatabase db = getWritableDatabase();
        // Rows are sorted by transaction id as text and capped at limit. For example, with limit 2
        // and ids "a", "c", "b", the list holds "a" and "b".
        Cursor cursor = db.query(TRANSACTION_TABLE, null, null, null, null, null, COLUMN_TRANSACTION_ID, String.valueOf(limit));

        List<OfflineTransaction> transactionsList = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                OfflineTransaction offlineTransaction = new OfflineTransaction();

                offlineTransaction.setTransactionId(cursor.getString(0));
                offlineTransaction.setTransactionType(cursor.getString(1));

                // Stored level names are turned back into AssuranceLevel values. Auxiliary data
                // that is not valid JSON is logged and left unset, and the transaction is still
                // added.
                offlineTransaction.setAssuranceLevel(AssuranceLevel.valueOf(cursor.getString(2)));

                String auxiliaryData = cursor.getString(3);

                if (auxiliaryData != null) {
                    try {
                        offlineTransaction.setAuxiliaryData(new JSONObject(auxiliaryData));
                    } catch (JSONException e) {
                        Log.d(TAG, "Invalid format of auxiliary data. ", e);
                    }
                }

                offlineTransaction.setTransactionStatus(cursor.getString(4));
                offlineTransaction.setAuthenticationTime(cursor.getString(5));

                transactionsList.add(offlineTransaction);
            } while (cursor.moveToNext());
            Log.d(TAG, "Retrieved list size: " + transactionsList.size());
        }

        cursor.close();
        db.close();

        return transactionsList;
    }

    boolean deleteOfflineTransactions(List<OfflineTransaction> transactionList) {
        if (transactionList != null && !transactionList.isEmpty()) {
            Log.d(TAG, "deleteOfflineTransactions: " + transactionList.size());
            int deletedCount = 0;
            SQLiteDatabase db = this.getWritableDatabase();
            for (OfflineTransaction transaction : transactionList) {
                // Each id is deleted separately and the removed rows are summed. For example,
                // three ids where one is already gone gives 2, so the method returns false. A null
                // or empty list also returns false.
                deletedCount += db.delete(TRANSACTION_TABLE, COLUMN_TRANSACTION_ID + " = ?", new String[]{transaction.getTransactionId()});
            }

            db.close();
            return deletedCount == transactionList.size();
        }
        return false;
    }

    boolean isDuplicateTransaction(String transactionId) {
        boolean result = false;
        // A null or empty id is never reported as a duplicate and skips the query.
        if (!TextUtils.isEmpty(transactionId)) {
            Log.d(TAG, "isDuplicateTransaction: " + transactionId);
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(TRANSACTION_TABLE, null, COLUMN_TRANSACTION_ID + "= ?", new String[]{transactionId}, null, null, null);

            // Checks if the table contains data
            if (cursor.moveToFirst()) {
                result = true;
            }

            // Closing connection
            cursor.close();
            db.close();
        }
        return result;
    }

    int getNumberOfOfflineTransactions() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The count comes from a cursor over every row of the table, not from a COUNT query.
        Cursor cursor = db.query(TRANSACTION_TABLE, null, null, null, null, null, null);
        // Checks if the table contains data
        int transactionCount = cursor.getCount();

        // Closing connection
        cursor.close();
        db.close();
        Log.d(TAG, "getNumberOfOfflineTransactions: " + transactionCount);
        return transactionCount;
    }
}
