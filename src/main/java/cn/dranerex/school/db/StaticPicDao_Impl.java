/*
 * Keeps records of courseId, an isLocal flag and resourceName in the staticPic table through Room.
 * The constructor prepares three statements: an insert that replaces a conflicting row, an update
 * matched on courseId, and a delete-all. Each write runs inside its own transaction. selectPic
 * looks up one row by courseId and maps it to a StaticPicsModel, returning null if nothing
 * matches.
 */
package cn.dranerex.school.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.dranerex.school.db.model.StaticPicsModel;

import java.util.Collections;
import java.util.List;

public final class StaticPicDao_Impl implements StaticPicDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<StaticPicsModel> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<StaticPicsModel> updateAdapter;

    private final SharedSQLiteStatement cleanPicStatement;

    public StaticPicDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<StaticPicsModel>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE: a row that conflicts on its key is replaced by the new one.
                return "INSERT OR REPLACE INTO `staticPic` (`courseId`,`isLocal`,`resourceName`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StaticPicsModel value) {
                if (value.getCourseId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCourseId());
                }
                final int _tmp;
                // isLocal is stored as 1 or 0; selectPic turns any non-zero value back into true.
                _tmp = value.isLocal() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                if (value.getResourceName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getResourceName());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<StaticPicsModel>(__db) {
            @Override
            public String createQuery() {
                // Matches the row by courseId and rewrites all three columns. With a null courseId
                // the WHERE compares against NULL, which SQL never treats as equal, so nothing is
                // updated.
                return "UPDATE OR ABORT `staticPic` SET `courseId` = ?,`isLocal` = ?,`resourceName` = ? WHERE `courseId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StaticPicsModel value) {
                if (value.getCourseId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCourseId());
                }
                final int _tmp;
                _tmp = value.isLocal() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                if (value.getResourceName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getResourceName());
                }
                // Parameter 4 repeats courseId for the WHERE clause, so an update never changes a
                // row's courseId.
                if (value.getCourseId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCourseId());
                }
            }
        };
        this.cleanPicStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE  FROM staticPic";
                return _query;
            }
        };
    }

    /**
     * Commits only when the insert returns normally; an exception skips setTransactionSuccessful,
     * so endTransaction rolls back.
     */
    @Override
    public void insert(StaticPicsModel staticPicsModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            insertionAdapter.insert(staticPicsModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates by courseId; a model whose courseId has no row changes nothing and reports no error,
     * since the affected count from handle is dropped.
     */
    @Override
    public void updatePic(StaticPicsModel staticPicsModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            updateAdapter.handle(staticPicsModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Empties staticPic. The shared statement is acquired before the transaction and released
     * after it in finally, so the next call can reuse it.
     */
    @Override
    public void cleanPic() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = cleanPicStatement.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            cleanPicStatement.release(_stmt);
        }
    }

    /**
     * Returns the row whose courseId equals id, or null if there is none. Passing null binds SQL
     * NULL, and courseId = NULL is never true, so a null id always yields a null result.
     */
    @Override
    public StaticPicsModel selectPic(String id) {
        final String _sql = "SELECT * FROM staticPic where courseId=(?) limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are resolved by name; a missing column throws even when no row matches.
            final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
            final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocal");
            final int _cursorIndexOfResourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceName");
            final StaticPicsModel _result;
            // moveToFirst returns false when no row matched.
            if(_cursor.moveToFirst()) {
                final String _tmpCourseId;
                if (_cursor.isNull(_cursorIndexOfCourseId)) {
                    _tmpCourseId = null;
                } else {
                    _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
                }
                final boolean _tmpIsLocal;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsLocal);
                _tmpIsLocal = _tmp != 0;
                final String _tmpResourceName;
                if (_cursor.isNull(_cursorIndexOfResourceName)) {
                    _tmpResourceName = null;
                } else {
                    _tmpResourceName = _cursor.getString(_cursorIndexOfResourceName);
                }
                _result = new StaticPicsModel(_tmpCourseId,_tmpIsLocal,_tmpResourceName);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every path, including
            // exceptions.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed for these columns.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
