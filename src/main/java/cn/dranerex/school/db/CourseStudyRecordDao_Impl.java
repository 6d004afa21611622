/*
 * Keeps course study records in the SQLite table courseStudyRecord through Room and turns its rows
 * back into CourseStudyRecordModel objects. The constructor builds three reusable statements on
 * one RoomDatabase: an insert-or-replace, an update matched on userId and cpId, and a delete by
 * userId. Each write method runs its statement inside a transaction that commits only if no
 * exception is thrown. Each read method binds its arguments, runs the query, looks up column
 * positions by name and copies every row into a new model. Every read closes its cursor and
 * releases its query object in a finally block.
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

import cn.dranerex.school.db.model.CourseStudyRecordModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every public method first calls assertNotSuspendingTransaction, so none of them may be used from
 * inside a suspending (coroutine) transaction on the same database.
 */
@SuppressWarnings("unchecked")
public final class CourseStudyRecordDao_Impl implements CourseStudyRecordDao {
  /**
   * The one database every statement and query below runs on; it also supplies the begin,
   * mark-successful and end transaction calls.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert statement; because its SQL is INSERT OR REPLACE, a new row that breaks a
   * uniqueness constraint of the table replaces the clashing row instead of failing.
   */
  private final EntityInsertionAdapter<CourseStudyRecordModel> __insertionAdapterOfCourseStudyRecordModel;

  /**
   * Holds the update statement, which matches the row to change by the model's own userId and
   * cpId.
   */
  private final EntityDeletionOrUpdateAdapter<CourseStudyRecordModel> __updateAdapterOfCourseStudyRecordModel;

  /**
   * One delete statement shared by all calls; it must be acquired before binding and released
   * after use so it can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfCleanCourseStudyRecord;

  /**
   * Only builds the statement holders; no SQL runs until a DAO method is called.
   */
  public CourseStudyRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseStudyRecordModel = new EntityInsertionAdapter<CourseStudyRecordModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind: 1 userId, 2 cpId, 3
        // courseId, 4 learnId, 5 startTimeVal, 6 endTimeVal, 7 point, 8 uploadStatus.
        return "INSERT OR REPLACE INTO `courseStudyRecord` (`userId`,`cpId`,`courseId`,`learnId`,`startTimeVal`,`endTimeVal`,`point`,`uploadStatus`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseStudyRecordModel value) {
        // Nullable fields take bindNull when null, so the column stores SQL NULL rather than a
        // text or number value.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getCpId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCpId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseId());
        }
        if (value.getLearnId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLearnId());
        }
        // startTimeVal is a primitive long, so it is always bound as a number and can never be
        // NULL.
        stmt.bindLong(5, value.getStartTimeVal());
        if (value.getEndTimeVal() == null) {
          stmt.bindNull(6);
        } else {
          // The Long is unboxed only after the null check, which keeps this line from throwing.
          stmt.bindLong(6, value.getEndTimeVal());
        }
        if (value.getPoint() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getPoint());
        }
        if (value.getUploadStatus() == null) {
          stmt.bindNull(8);
        } else {
          // The Integer upload status is widened to long for binding; reads bring it back with
          // getInt.
          stmt.bindLong(8, value.getUploadStatus());
        }
      }
    };
    this.__updateAdapterOfCourseStudyRecordModel = new EntityDeletionOrUpdateAdapter<CourseStudyRecordModel>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation makes the statement throw;
        // setTransactionSuccessful is then skipped and the transaction rolls back.
        return "UPDATE OR ABORT `courseStudyRecord` SET `userId` = ?,`cpId` = ?,`courseId` = ?,`learnId` = ?,`startTimeVal` = ?,`endTimeVal` = ?,`point` = ?,`uploadStatus` = ? WHERE `userId` = ? AND `cpId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseStudyRecordModel value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getCpId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCpId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseId());
        }
        if (value.getLearnId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLearnId());
        }
        stmt.bindLong(5, value.getStartTimeVal());
        if (value.getEndTimeVal() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getEndTimeVal());
        }
        if (value.getPoint() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getPoint());
        }
        if (value.getUploadStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getUploadStatus());
        }
        // Placeholders 9 and 10 reuse the model's own userId and cpId, so the update only changes
        // the row already holding that pair; if none matches, nothing changes and no row is
        // inserted. A null userId or cpId binds NULL, and userId = NULL is never true in SQL, so
        // such a model updates nothing.
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        if (value.getCpId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCpId());
        }
      }
    };
    this.__preparedStmtOfCleanCourseStudyRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for the given user; a null uid binds NULL, which matches no row, so
        // nothing is deleted.
        final String _query = "DELETE  FROM courseStudyRecord Where userId=(?) ";
        return _query;
      }
    };
  }

  @Override
  public void insert(CourseStudyRecordModel model) {
    // Fails early if called inside a suspending transaction, before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert did not throw; endTransaction in
      // finally then either commits or rolls back.
      __insertionAdapterOfCourseStudyRecordModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCourseStudyRecord(CourseStudyRecordModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the update for this one model; the number of changed rows it returns is
      // discarded, so callers cannot tell whether a row matched.
      __updateAdapterOfCourseStudyRecordModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void cleanCourseStudyRecord(String uid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction begins and is released in finally, so
    // it is returned for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanCourseStudyRecord.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored; deleting for a user with no rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement is never handed out again while this
      // transaction is still open.
      __preparedStmtOfCleanCourseStudyRecord.release(_stmt);
    }
  }

  @Override
  public CourseStudyRecordModel selectCourseStudyRecord(String uid, String cpId) {
    // limit 1 returns at most one row; for uid "u1" and cpId "c1" the result is the first matching
    // row, or null when none exists.
    final String _sql = "SELECT * FROM courseStudyRecord where userId=(?) and cpId=(?) limit 1";
    // Acquires a query object sized for two arguments, which must be handed back with release once
    // the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (cpId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cpId);
    }
    // Checked after binding but before the query runs, so the bound query object is still released
    // through finally only once the cursor exists.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once before reading, so the order SELECT * returns them in does
      // not matter; a missing column throws here instead of giving wrong values later.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cpId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLearnId = CursorUtil.getColumnIndexOrThrow(_cursor, "learnId");
      final int _cursorIndexOfStartTimeVal = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeVal");
      final int _cursorIndexOfEndTimeVal = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeVal");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadStatus");
      final CourseStudyRecordModel _result;
      // moveToFirst is false for an empty result, which makes the method return null rather than
      // an empty model.
      if (_cursor.moveToFirst()) {
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpCpId;
        if (_cursor.isNull(_cursorIndexOfCpId)) {
          _tmpCpId = null;
        } else {
          _tmpCpId = _cursor.getString(_cursorIndexOfCpId);
        }
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final String _tmpLearnId;
        if (_cursor.isNull(_cursorIndexOfLearnId)) {
          _tmpLearnId = null;
        } else {
          _tmpLearnId = _cursor.getString(_cursorIndexOfLearnId);
        }
        final long _tmpStartTimeVal;
        // Read without a null check because the field is a primitive long; an Android cursor
        // reports a NULL stored here as 0.
        _tmpStartTimeVal = _cursor.getLong(_cursorIndexOfStartTimeVal);
        final Long _tmpEndTimeVal;
        if (_cursor.isNull(_cursorIndexOfEndTimeVal)) {
          _tmpEndTimeVal = null;
        } else {
          _tmpEndTimeVal = _cursor.getLong(_cursorIndexOfEndTimeVal);
        }
        final Long _tmpPoint;
        if (_cursor.isNull(_cursorIndexOfPoint)) {
          _tmpPoint = null;
        } else {
          _tmpPoint = _cursor.getLong(_cursorIndexOfPoint);
        }
        final Integer _tmpUploadStatus;
        if (_cursor.isNull(_cursorIndexOfUploadStatus)) {
          _tmpUploadStatus = null;
        } else {
          // Read back with getInt, matching the Integer type of the field even though it was bound
          // as a long.
          _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        }
        // Constructor arguments follow the table's column order, from userId through uploadStatus.
        _result = new CourseStudyRecordModel(_tmpUserId,_tmpCpId,_tmpCourseId,_tmpLearnId,_tmpStartTimeVal,_tmpEndTimeVal,_tmpPoint,_tmpUploadStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both happen even when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CourseStudyRecordModel> selectUserCourseStudyRecord(String uid) {
    // IN with a single placeholder acts as equality on userId; a null uid binds NULL and returns
    // an empty list.
    final String _sql = "SELECT * FROM courseStudyRecord where userId IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cpId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLearnId = CursorUtil.getColumnIndexOrThrow(_cursor, "learnId");
      final int _cursorIndexOfStartTimeVal = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeVal");
      final int _cursorIndexOfEndTimeVal = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeVal");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadStatus");
      // The list is sized to the cursor's row count to avoid growing it while filling.
      final List<CourseStudyRecordModel> _result = new ArrayList<CourseStudyRecordModel>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once; no rows gives
      // an empty list, never null.
      while (_cursor.moveToNext()) {
        final CourseStudyRecordModel _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpCpId;
        if (_cursor.isNull(_cursorIndexOfCpId)) {
          _tmpCpId = null;
        } else {
          _tmpCpId = _cursor.getString(_cursorIndexOfCpId);
        }
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final String _tmpLearnId;
        if (_cursor.isNull(_cursorIndexOfLearnId)) {
          _tmpLearnId = null;
        } else {
          _tmpLearnId = _cursor.getString(_cursorIndexOfLearnId);
        }
        final long _tmpStartTimeVal;
        _tmpStartTimeVal = _cursor.getLong(_cursorIndexOfStartTimeVal);

        final Long _tmpEndTimeVal;
        if (_cursor.isNull(_cursorIndexOfEndTimeVal)) {
          _tmpEndTimeVal = null;
        } else {
          _tmpEndTimeVal = _cursor.getLong(_cursorIndexOfEndTimeVal);
        }

        final Long _tmpPoint;
        if (_cursor.isNull(_cursorIndexOfPoint)) {
          _tmpPoint = null;
        } else {
          _tmpPoint = _cursor.getLong(_cursorIndexOfPoint);
        }

        final Integer _tmpUploadStatus;
        if (_cursor.isNull(_cursorIndexOfUploadStatus)) {
          _tmpUploadStatus = null;
        } else {
          _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        }
        // Each row yields a fresh model, so entries in the returned list share no state with each
        // other.
        _item = new CourseStudyRecordModel(_tmpUserId,_tmpCpId,_tmpCourseId,_tmpLearnId,_tmpStartTimeVal,_tmpEndTimeVal,_tmpPoint,_tmpUploadStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CourseStudyRecordModel> selectAllCourseStudyRecord() {
    // No filter: every user's records are returned, in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM courseStudyRecord";
    // Zero arguments, since the query has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCpId = CursorUtil.getColumnIndexOrThrow(_cursor, "cpId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLearnId = CursorUtil.getColumnIndexOrThrow(_cursor, "learnId");
      final int _cursorIndexOfStartTimeVal = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeVal");
      final int _cursorIndexOfEndTimeVal = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeVal");
      final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadStatus");
      // Same per-row mapping as the per-user query; an empty table gives an empty list.
      final List<CourseStudyRecordModel> _result = new ArrayList<CourseStudyRecordModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CourseStudyRecordModel _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpCpId;
        if (_cursor.isNull(_cursorIndexOfCpId)) {
          _tmpCpId = null;
        } else {
          _tmpCpId = _cursor.getString(_cursorIndexOfCpId);
        }
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final String _tmpLearnId;
        if (_cursor.isNull(_cursorIndexOfLearnId)) {
          _tmpLearnId = null;
        } else {
          _tmpLearnId = _cursor.getString(_cursorIndexOfLearnId);
        }
        final long _tmpStartTimeVal;
        _tmpStartTimeVal = _cursor.getLong(_cursorIndexOfStartTimeVal);

        final Long _tmpEndTimeVal;
        if (_cursor.isNull(_cursorIndexOfEndTimeVal)) {
          _tmpEndTimeVal = null;
        } else {
          _tmpEndTimeVal = _cursor.getLong(_cursorIndexOfEndTimeVal);
        }

        final Long _tmpPoint;
        if (_cursor.isNull(_cursorIndexOfPoint)) {
          _tmpPoint = null;
        } else {
          _tmpPoint = _cursor.getLong(_cursorIndexOfPoint);
        }

        final Integer _tmpUploadStatus;
        if (_cursor.isNull(_cursorIndexOfUploadStatus)) {
          _tmpUploadStatus = null;
        } else {
          _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        }
        _item = new CourseStudyRecordModel(_tmpUserId,_tmpCpId,_tmpCourseId,_tmpLearnId,_tmpStartTimeVal,_tmpEndTimeVal,_tmpPoint,_tmpUploadStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because every field maps directly to a text or integer column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
