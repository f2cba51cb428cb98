/*
 * Runs one of three reads against the WorkSpecDao's database, chosen by kind. Kinds 0 and 1 run
 * the same steps: inside one transaction they pass over the cursor twice. The first pass seeds two
 * id-keyed relation maps for the dao to fill. The second builds one ItemInsertAdapter per row from
 * its columns and its two related lists. Any other kind reads a single boolean from the first row.
 * The query is held for the object's lifetime and released in finalize.
 */
package app.notificationsettings;

import android.database.Cursor;

import androidx.work.impl.WorkDatabase_Impl;

import workmodel.ChannelActivity;
import workmodel.Data;
import workmodel.FilteredResultsAdapter;
import workmodel.OutOfQuotaPolicy;
import workmodel.WorkState;

import datastore.Converters;
import storage.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;

import persistence.Database;
import persistence.InvalidationTracker;

public final class WorkSpecQuery implements Callable {
    /**
     * 0 and 1 select the transactional list read; any other value selects the single boolean read.
     */
    public final int kind;
    public final WorkSpecDao dao;
    /**
     * The query run by every branch of call and released by finalize.
     */
    public final InvalidationTracker query;

    public WorkSpecQuery(WorkSpecDao workSpecDao, InvalidationTracker invalidationTracker, int kind) {
        super();
        this.kind = kind;
        this.dao = workSpecDao;
        this.query = invalidationTracker;
    }

    @Override  // java.util.concurrent.Callable
    public final Object call() {
        Database database;
        switch(this.kind) {
            case 0: {
                WorkSpecDao workSpecDao = this.dao;
                database = (WorkDatabase_Impl)workSpecDao.database;
                // The transaction covers both passes and both relation fills, so the rows and
                // their related lists come from one database state.
                database.beginTransaction();
                try {
                    // Passes true here, while the boolean branch passes false. The returned cursor
                    // is closed in the inner finally.
                    Cursor cursor = com.bumptech.glide.c_2.x(database, this.query, true);
                    try {
                        HashMap primaryRelations = new HashMap();
                        HashMap secondaryRelations = new HashMap();
                        // First pass collects the ids so that the related rows can be loaded in bulk.
                        while(true) {
                            if(!cursor.moveToNext()) {
                                break;
                            }
                            // Column 0 is the row id. The containsKey check keeps one list per id,
                            // so a repeated id does not replace a list already seeded.
                            String key = cursor.getString(0);
                            if(!primaryRelations.containsKey(key)) {
                                primaryRelations.put(key, new ArrayList());
                            }
                            // The second map is keyed by the same column 0 value.
                            String secondKey = cursor.getString(0);
                            if(!secondaryRelations.containsKey(secondKey)) {
                                secondaryRelations.put(secondKey, new ArrayList());
                            }
                        }
                        // Rewinds to before the first row so the second loop starts at row 0.
                        // Without this, the cursor sits past the last row and the second loop adds
                        // nothing.
                        cursor.moveToPosition(-1);
                        // Both maps must be filled before the second pass, because that pass reads
                        // the related lists out of them.
                        workSpecDao.fillPrimaryRelation(primaryRelations);
                        workSpecDao.fillSecondaryRelation(secondaryRelations);
                        // Presized to the row count, since the loop adds one item per row.
                        ArrayList items = new ArrayList(cursor.getCount());
                        while(cursor.moveToNext()) {
                            String id = cursor.getString(0);
                            // Columns are read by fixed index, so these indexes must match the
                            // column order of the query. Columns 14 to 22 are read before 5 to 13,
                            // but only the index matters.
                            WorkState notifications = Converters.toNetworkType(cursor.getInt(1));
                            byte[] inputBytes = cursor.getBlob(2);
                            // Column 2 is a byte blob turned into Data.
                            Data inputData = Data.fromBytes(inputBytes);
                            int attempts = cursor.getInt(3);
                            int version = cursor.getInt(4);
                            long index = cursor.getLong(14);
                            long lastVolumeChangeAt = cursor.getLong(15);
                            long isPlayingThroughLoudspeaker = cursor.getLong(16);
                            OutOfQuotaPolicy login = Converters.toPolicy(cursor.getInt(17));
                            long durationMs = cursor.getLong(18);
                            long nowMillis = cursor.getLong(19);
                            int constraints = cursor.getInt(20);
                            long isMuted = cursor.getLong(21);
                            int isPlaying = cursor.getInt(22);
                            ChannelActivity channelActivity = Converters.toState(cursor.getInt(5));
                            AppDatabase appDatabase = Converters.toContent(cursor.getBlob(6));
                            // Columns 7 to 10 become booleans where any nonzero int is true. For
                            // example, 2 gives true and 0 gives false.
                            boolean column7Flag = cursor.getInt(7) != 0;
                            boolean column8Flag = cursor.getInt(8) != 0;
                            boolean column9Flag = cursor.getInt(9) != 0;
                            boolean column10Flag = cursor.getInt(10) != 0;
                            long column11Value = cursor.getLong(11);
                            long column12Value = cursor.getLong(12);
                            LinkedHashSet valueSet = Converters.toSet(cursor.getBlob(13));
                            // Columns 5 to 13 are grouped into one FilteredResultsAdapter, which
                            // is passed to the item as a single argument.
                            FilteredResultsAdapter filteredResultsAdapter = new FilteredResultsAdapter(appDatabase, channelActivity, column7Flag, column8Flag, column9Flag, column10Flag, column11Value, column12Value, valueSet);
                            // Looked up again by the row's column 0 value. The first pass
                            // registered every id, so each row finds its entry from that pass.
                            ArrayList primaryList = (ArrayList)primaryRelations.get(cursor.getString(0));
                            ArrayList secondaryList = (ArrayList)secondaryRelations.get(cursor.getString(0));
                            items.add(new ItemInsertAdapter(id, notifications, inputData, index, lastVolumeChangeAt, isPlayingThroughLoudspeaker, filteredResultsAdapter, attempts, login, durationMs, nowMillis, constraints, version, isMuted, isPlaying, primaryList, secondaryList));
                        }
                        // Marking success before returning lets endTransaction commit. If any
                        // earlier step throws, this line is skipped and endTransaction rolls back.
                        database.setTransactionSuccessful();
                        return items;
                    }
                    finally {
                        cursor.close();
                    }
                }
                finally {
                    // Runs after the inner finally, so the cursor is already closed when the
                    // transaction ends.
                    database.endTransaction();
                }
            }
            // Repeats case 0 step by step with renamed locals. Editing the column mapping in one
            // branch leaves the other unchanged.
            case 1: {
                WorkSpecDao workSpecDao = this.dao;
                database = (WorkDatabase_Impl)workSpecDao.database;
                database.beginTransaction();
                try {
                    Cursor cursor = com.bumptech.glide.c_2.x(database, this.query, true);
                    try {
                        HashMap primaryRelations = new HashMap();
                        HashMap secondaryRelations = new HashMap();
                        // First pass collects the ids so that the related rows can be loaded in bulk.
                        while(true) {
                            if(!cursor.moveToNext()) {
                                break;
                            }
                            String key = cursor.getString(0);
                            if(!primaryRelations.containsKey(key)) {
                                primaryRelations.put(key, new ArrayList());
                            }
                            String secondKey = cursor.getString(0);
                            if(!secondaryRelations.containsKey(secondKey)) {
                                secondaryRelations.put(secondKey, new ArrayList());
                            }
                        }
                        // Needed for the same reason as in case 0, because the first loop has left
                        // the cursor past the last row.
                        cursor.moveToPosition(-1);
                        workSpecDao.fillPrimaryRelation(primaryRelations);
                        workSpecDao.fillSecondaryRelation(secondaryRelations);
                        ArrayList items = new ArrayList(cursor.getCount());
                        while(cursor.moveToNext()) {
                            String id1 = cursor.getString(0);
                            WorkState notifications1 = Converters.toNetworkType(cursor.getInt(1));
                            byte[] inputBytes = cursor.getBlob(2);
                            Data inputData1 = Data.fromBytes(inputBytes);
                            int attempts1 = cursor.getInt(3);
                            int version1 = cursor.getInt(4);
                            long index1 = cursor.getLong(14);
                            long lastVolumeChangeAt1 = cursor.getLong(15);
                            long isPlayingThroughLoudspeaker1 = cursor.getLong(16);
                            OutOfQuotaPolicy login1 = Converters.toPolicy(cursor.getInt(17));
                            long durationMs1 = cursor.getLong(18);
                            long nowMillis1 = cursor.getLong(19);
                            int constraints1 = cursor.getInt(20);
                            long isMuted1 = cursor.getLong(21);
                            int isPlaying1 = cursor.getInt(22);
                            ChannelActivity channelActivity1 = Converters.toState(cursor.getInt(5));
                            AppDatabase appDatabase1 = Converters.toContent(cursor.getBlob(6));
                            boolean column7Flag = cursor.getInt(7) != 0;
                            boolean column8Flag = cursor.getInt(8) != 0;
                            boolean column9Flag = cursor.getInt(9) != 0;
                            boolean column10Flag = cursor.getInt(10) != 0;
                            long column11Value = cursor.getLong(11);
                            long column12Value = cursor.getLong(12);
                            LinkedHashSet valueSet = Converters.toSet(cursor.getBlob(13));
                            FilteredResultsAdapter filteredResultsAdapter = new FilteredResultsAdapter(appDatabase1, channelActivity1, column7Flag, column8Flag, column9Flag, column10Flag, column11Value, column12Value, valueSet);
                            ArrayList primaryList = (ArrayList)primaryRelations.get(cursor.getString(0));
                            ArrayList secondaryList = (ArrayList)secondaryRelations.get(cursor.getString(0));
                            items.add(new ItemInsertAdapter(id1, notifications1, inputData1, index1, lastVolumeChangeAt1, isPlayingThroughLoudspeaker1, filteredResultsAdapter, attempts1, login1, durationMs1, nowMillis1, constraints1, version1, isMuted1, isPlaying1, primaryList, secondaryList));
                        }
                        // Commit marker, with the same role as in case 0.
                        database.setTransactionSuccessful();
                        return items;
                    }
                    finally {
                        cursor.close();
                    }
                }
                finally {
                    database.endTransaction();
                }
            }
            // No transaction here, since it is a single read of column 0 of the first row.
            default: {
                WorkDatabase_Impl workDatabase = (WorkDatabase_Impl)this.dao.database;
                InvalidationTracker invalidationTracker = this.query;
                Cursor cursor = com.bumptech.glide.c_2.x(workDatabase, invalidationTracker, false);
                try {
                    // An empty result gives false. Otherwise the int is tested against zero, so 0
                    // gives false and 5 gives true.
                    return cursor.moveToFirst() ? Boolean.valueOf(cursor.getInt(0) != 0) : Boolean.FALSE;
                }
                finally {
                    cursor.close();
                }
            }
        }
    }

    @Override
    public final void finalize() {
        // Every kind releases the same query, so the branch taken does not change what happens.
        // Release occurs when the object is garbage collected and finalized.
        switch(this.kind) {
            case 0: {
                this.query.release();
                return;
            }
            case 1: {
                this.query.release();
                return;
            }
            default: {
                this.query.release();
                return;
            }
        }
    }
}
