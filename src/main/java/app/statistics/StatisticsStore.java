/*
 * Provides a process-wide store that opens its database lazily, using the context from the first
 * creation and this package's schema helper. The no-argument constructor reuses the same three
 * untyped fields as parallel lists. There, helper holds file names, context holds latitudes and
 * database holds longitudes, and insertSorted adds each entry at one shared index.
 */
package app.statistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


import java.util.ArrayList;
import java.util.List;


/**
 * 统计信息的存储池子
 */
public class StatisticsStore {
    public static StatisticsStore instance;

    public Object helper;

    public Object database;

    public Object context;

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static StatisticsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsStore.class) {
                if (instance == null) {
                    instance = new StatisticsStore(context);
                }
            }
        }
        return instance;
    }

    public StatisticsStore(Context context) {
        this.helper = null;
        this.database = null;
        this.context = context;
    }

    public StatisticsStore(Object helper, Object database, Object context) {
        this.helper = helper;
        this.database = database;
        this.context = context;
    }

    /**
     * The first call creates and caches the helper and the writable database, and the class lock
     * keeps two threads from opening it twice.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            synchronized (StatisticsStore.class) {
                if (database == null) {
                    SQLiteOpenHelper dbHelper = new StatisticsDbHelper((Context) context);
                    helper = dbHelper;
                    database = dbHelper.getWritableDatabase();
                }
            }
        }
        return (SQLiteDatabase) database;
    }

    public StatisticsStore() {
        helper = new ArrayList<>();
        database = new ArrayList<>();
        context = new ArrayList<>();
    }

    // Keeps the entries ordered ascending by latitude, then by longitude
    public StatisticsStore insertSorted(String fileName, double latitude, double longitude) {
        int insertIndex = 0;
        List<String> listFile = (List<java.lang.String>) helper;
        List<Double> listLatitude = (List<java.lang.Double>) context;
        List<Double> listLongitude = (List<java.lang.Double>) database;

        // Equal coordinates don't stop the scan, so a duplicate lands after existing matches. For
        // example, latitudes [1.0, 2.0, 3.0] with a new 2.0 and an equal longitude give
        // insertIndex 2.
        while (insertIndex < listFile.size()) {
            double existingLat = listLatitude.get(insertIndex);
            double existingLng = listLongitude.get(insertIndex);

            if (latitude < existingLat || (existingLat == latitude && longitude < existingLng)) {
                break;
            }
            insertIndex++;
        }

        // The same index is used in all three lists, so position i still describes one entry.
        listFile.add(insertIndex, fileName);
        listLatitude.add(insertIndex, latitude);
        listLongitude.add(insertIndex, longitude);

        return this;
    }

}
