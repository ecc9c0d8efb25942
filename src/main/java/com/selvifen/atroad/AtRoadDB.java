/*
 * Keeps the app's settings and subscriber list in a local SQLite database, with one table holding
 * a single row of two 0/1 flags and another holding subscribers. onCreate builds both tables and
 * seeds the flag row, and later calls rely on that row: updateConfig changes it without a where
 * clause, and getConfig reads only the first row. Config and Subscriber objects go in through the
 * static getContentValues converters and come back out by reading cursor columns by position.
 */
package com.selvifen.atroad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AtRoadDB extends SQLiteOpenHelper
{
    /**
     * Raising this value makes the helper call onUpgrade, which drops and recreates both tables,
     * so stored subscribers are lost.
     */
    static final int DB_VERSION = 1;

    static final String DB_NAME = "pingme.r1db";
    static final String TBL_CONFIG = "config";
    static final String TBL_SUBSCRIBER = "subscriber";

    static final String CREATE_CONFIG_SQL =
            "CREATE TABLE " + TBL_CONFIG +
                    "(" +
                    "isServiceOn INTEGER NOT NULL DEFAULT '0'," +
                    "isResponseAll INTEGER NOT NULL DEFAULT '0'" +
                    ")";
    /**
     * Seeds the single config row with both flags off; updateConfig only changes rows that already
     * exist, so without this seed a settings update would write nothing.
     */
    static final String INSERT_CONFIG_SQL = "insert into " + TBL_CONFIG + " values (0, 0)";

    static final String CREATE_SUBSCRIBER_SQL =
            "CREATE TABLE " + TBL_SUBSCRIBER +
                    "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "displayname TEXT NULL," +
                    "address TEXT NULL" +
                    ")";

    public AtRoadDB(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Order matters: the config table must exist before its seed row is inserted.
        db.execSQL(CREATE_CONFIG_SQL);
        db.execSQL(INSERT_CONFIG_SQL);
        db.execSQL(CREATE_SUBSCRIBER_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Runs only on a version increase; the rebuild gives fresh tables and a reseeded config
        // row, so getConfig finds a row again.
        if (newVersion > oldVersion){
            db.execSQL("drop table " + TBL_CONFIG);
            db.execSQL("drop table " + TBL_SUBSCRIBER);

            db.execSQL(CREATE_CONFIG_SQL);
            db.execSQL(CREATE_SUBSCRIBER_SQL);
            db.execSQL(INSERT_CONFIG_SQL);
        }
    }

    public void updateConfig(final Config config)
    {
        SQLiteDatabase db = getWritableDatabase();
        // With a null where clause every row is updated; normally that is the one seeded row, and
        // on an empty table nothing is written.
        db.update(TBL_CONFIG, getContentValues(config), null, null);

    }//updateConfig


    protected void insertConfig(final Config config)
    {
        SQLiteDatabase db = getWritableDatabase();
        // Adds another row beside the seeded one; getConfig still reads only the first row the
        // query returns.
        db.insert(TBL_CONFIG, null, getContentValues(config));

    }//insertConfig

    public Config getConfig()
    {
        String query = "select * from " + TBL_CONFIG;
        SQLiteDatabase db = getReadableDatabase();

        Config config = null;
        Cursor record = db.rawQuery(query, null);
        // Only the first row is read, and it returns null when the table is empty; with select *,
        // column 0 is isServiceOn and column 1 is isResponseAll, following the CREATE order.
        if (record != null && record.moveToNext()){
            int serviceOn = record.getInt(0);
            int responseAll = record.getInt(1);

            // Only 1 counts as true, so a stored 2 would read back as false.
            config = new Config( serviceOn==1, responseAll==1);
        }
        if (record != null) record.close();
        return config;

    }//getConfig

    public static ContentValues getContentValues(final Config config)
    {
        ContentValues values = new ContentValues();
        values.put("isServiceOn", config.isServiceOn()?1:0);
        values.put("isResponseAll", config.isResponseAll()?1:0);

        return values;
    }//getContentValues

    public void updateSubscriber(final Subscriber aSubscriber)
    {
        SQLiteDatabase db = getWritableDatabase();
        // The row is matched by the subscriber's id; the values also carry that same _id when it
        // is zero or more, so the key is rewritten unchanged.
        db.update(TBL_SUBSCRIBER, getContentValues(aSubscriber),
                "_id=?", new String[]{String.valueOf(aSubscriber.getId())});

    }//updateSubscriber


    public void insertSubscriber(final Subscriber aSubscriber)
    {
        SQLiteDatabase db = getWritableDatabase();
        // A negative id leaves _id out of the values, so SQLite assigns the next one; an id that
        // is already stored clashes with the primary key.
        db.insert(TBL_SUBSCRIBER, null, getContentValues(aSubscriber));

    }//insertSubscriber

    public void deleteSubscriber(final String aSubscriberId)
    {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TBL_SUBSCRIBER, "_id=?", new String[]{aSubscriberId});

    }//deleteSubscriber

    /**
     * A caller's query must return id, display name and address as columns 0, 1 and 2, because
     * rows are read by position; aConditionValues fills its ? placeholders and may be null.
     */
    public List<Subscriber> selectSubscribers(String aQuery, String[] aConditionValues)
    {
        List<Subscriber> aList = new ArrayList<Subscriber>();

        String query;
        if (aQuery!=null){
            query = aQuery;

        }else  {
            query = "select _id, displayname, address from " + TBL_SUBSCRIBER;
        }
        SQLiteDatabase db = getReadableDatabase();

        Cursor record = db.rawQuery(query, aConditionValues);
        // An empty result gives an empty list, never null.
        while (record != null && record.moveToNext()){
            int id = record.getInt(0);
            String displayName = record.getString(1);
            String address = record.getString(2);

            Subscriber aSubscriber = new Subscriber(id, displayName, address);
            aList.add( aSubscriber );
        }
        if (record != null) record.close();
        return aList;

    }//selectSubscribers

    public static ContentValues getContentValues(final Subscriber aSubscriber)
    {
        ContentValues values = new ContentValues();
        // Zero or above is written as the row key; a negative id is left out so insert lets SQLite
        // pick one.
        if (aSubscriber.getId() >=0){
            values.put("_id", aSubscriber.getId());
        }
        values.put("displayname", aSubscriber.getDisplayName());
        values.put("address", aSubscriber.getAddress());

        return values;
    }//getContentValues
}//class
