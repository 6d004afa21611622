/*
 * Stores and reads user records in the loginUser table through Room. The constructor prepares
 * three reusable statements over the shared RoomDatabase. Two are an insert and an update adapter
 * that copy the 23 LoginModel properties into numbered SQL parameters, and the third is a delete
 * that empties the table. Each write method checks the calling context, opens a transaction, runs
 * one of these statements and commits only if it returned normally. selectLoginUser builds its
 * query on each call, maps the first row back into a LoginModel column by column, and returns null
 * when the table is empty.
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

import cn.dranerex.school.communication.response.LoginModel;

import java.util.Collections;
import java.util.List;

/**
 * Implements LoginDao on top of one RoomDatabase; each DAO method runs synchronously on the
 * caller's thread and blocks until SQLite finishes.
 */
public final class LoginDao_Impl implements LoginDao {
    /**
     * Database handle shared by all adapters and statements below; it owns the transactions that
     * each write opens and closes.
     */
    private final RoomDatabase __db;

    /**
     * Insert adapter for loginUser; its statement aborts on a constraint conflict instead of
     * replacing the existing row.
     */
    private final EntityInsertionAdapter<LoginModel> insertionAdapter;

    /**
     * Update adapter that finds the row to change by customerId.
     */
    private final EntityDeletionOrUpdateAdapter<LoginModel> updateAdapter;

    /**
     * Reusable delete-all statement; it must be acquired before use and released afterwards so the
     * compiled statement can be shared between calls.
     */
    private final SharedSQLiteStatement cleanUserStatement;

    /**
     * Only builds the adapters; no SQL runs here, because each adapter compiles its query from
     * createQuery the first time it is acquired.
     */
    public LoginDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<LoginModel>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes parameter indices 1 to 23 used by bind, so adding or
                // reordering a column means renumbering every matching bind call. OR ABORT makes a
                // conflicting insert throw and undoes that statement's changes.
                return "INSERT OR ABORT INTO `loginUser` (`auth_token`,`regDate`,`relation`,`needBind`,`mobile`,`openid`,`setPassword`,`customerId`,`realName`,`headImg`,`province`,`city`,`idCard`,`sex`,`district`,`bindStuStatus`,`nickname`,`userType`,`userId`,`msg`,`code`,`ok`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds each nullable getter either as NULL or as its value, so a missing field is
            // stored as SQL NULL rather than as some placeholder value.
            @Override
            public void bind(SupportSQLiteStatement stmt, LoginModel value) {
                if (value.getAuth_token() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAuth_token());
                }
                if (value.getRegDate() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRegDate());
                }
                if (value.getRelation() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRelation());
                }
                if (value.getNeedBind() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNeedBind());
                }
                if (value.getMobile() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMobile());
                }
                if (value.getOpenid() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getOpenid());
                }
                // setPassword is the one nullable numeric field; it is null-checked like the
                // strings and stored as an integer.
                if (value.getSetPassword() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getSetPassword());
                }
                // customerId, and userType at index 18, are bound without a null check, so they
                // are always written as numbers; customerId is also the key the update matches on.
                stmt.bindLong(8, value.getCustomerId());
                if (value.getRealName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getRealName());
                }
                if (value.getHeadImg() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getHeadImg());
                }
                if (value.getProvince() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getProvince());
                }
                if (value.getCity() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getCity());
                }
                if (value.getIdCard() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getIdCard());
                }
                if (value.getSex() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSex());
                }
                if (value.getDistrict() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDistrict());
                }
                if (value.getBindStuStatus() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getBindStuStatus());
                }
                if (value.getNickname() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getNickname());
                }
                stmt.bindLong(18, value.getUserType());
                if (value.getUserId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getUserId());
                }
                if (value.getMsg() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getMsg());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getCode());
                }
                // SQLite has no boolean type, so ok is stored as 1 for true and 0 for false;
                // selectLoginUser reverses this with a non-zero test.
                final int _tmp;
                _tmp = value.getOk() ? 1 : 0;
                stmt.bindLong(22, _tmp);
                if (value.getStatus() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getStatus());
                }
            }
        };
        // Binds the same 23 values in the same order as the insert, then binds customerId once
        // more for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<LoginModel>(__db) {
            @Override
            public String createQuery() {
                // WHERE customerId = ? picks the row to change; a model whose customerId is not in
                // the table updates nothing and raises no error.
                return "UPDATE OR ABORT `loginUser` SET `auth_token` = ?,`regDate` = ?,`relation` = ?,`needBind` = ?,`mobile` = ?,`openid` = ?,`setPassword` = ?,`customerId` = ?,`realName` = ?,`headImg` = ?,`province` = ?,`city` = ?,`idCard` = ?,`sex` = ?,`district` = ?,`bindStuStatus` = ?,`nickname` = ?,`userType` = ?,`userId` = ?,`msg` = ?,`code` = ?,`ok` = ?,`status` = ? WHERE `customerId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LoginModel value) {
                if (value.getAuth_token() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAuth_token());
                }
                if (value.getRegDate() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRegDate());
                }
                if (value.getRelation() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRelation());
                }
                if (value.getNeedBind() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNeedBind());
                }
                if (value.getMobile() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMobile());
                }
                if (value.getOpenid() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getOpenid());
                }
                if (value.getSetPassword() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getSetPassword());
                }
                stmt.bindLong(8, value.getCustomerId());
                if (value.getRealName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getRealName());
                }
                if (value.getHeadImg() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getHeadImg());
                }
                if (value.getProvince() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getProvince());
                }
                if (value.getCity() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getCity());
                }
                if (value.getIdCard() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getIdCard());
                }
                if (value.getSex() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSex());
                }
                if (value.getDistrict() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDistrict());
                }
                if (value.getBindStuStatus() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getBindStuStatus());
                }
                if (value.getNickname() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getNickname());
                }
                stmt.bindLong(18, value.getUserType());
                if (value.getUserId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getUserId());
                }
                if (value.getMsg() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getMsg());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getCode());
                }
                final int _tmp;
                _tmp = value.getOk() ? 1 : 0;
                stmt.bindLong(22, _tmp);
                if (value.getStatus() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getStatus());
                }
                // Parameter 24 feeds the WHERE clause. Because customerId is both set and matched
                // with the same value, an update can never move a row to a different customerId.
                stmt.bindLong(24, value.getCustomerId());
            }
        };
        // Shared statement that empties loginUser; it takes no parameters, so one compiled copy
        // can be reused across calls.
        this.cleanUserStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE  FROM loginUser";
                return _query;
            }
        };
    }

    /**
     * Writes one new row inside its own transaction; if the insert throws, for example on a
     * conflict, the exception propagates and the transaction rolls back.
     */
    @Override
    public void insert(LoginModel loginModel) {
        // Room's check that throws IllegalStateException when this is called from a coroutine
        // context belonging to a suspending transaction that runs on another thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            insertionAdapter.insert(loginModel);
            // Marking success before endTransaction is what commits; when insert throws, this line
            // is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is closed on every path, including exceptions.
            __db.endTransaction();
        }
    }

    /**
     * Rewrites all columns of the row that has the model's customerId. handle returns the
     * affected-row count, which is discarded here, so a miss goes unnoticed.
     */
    @Override
    public void updateLoginUser(LoginModel loginModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            updateAdapter.handle(loginModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes every row of loginUser in one transaction; on an already empty table it simply
     * affects zero rows.
     */
    @Override
    public void cleanUser() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally, so the shared statement is
        // handed back even when the delete fails.
        final SupportSQLiteStatement _stmt = cleanUserStatement.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction; it lets the next call reuse the same compiled
            // statement instead of compiling a new one.
            cleanUserStatement.release(_stmt);
        }
    }

    /**
     * Returns the stored row as a LoginModel, or null when loginUser has no rows.
     */
    @Override
    public LoginModel selectLoginUser() {
        // LIMIT 1 has no ORDER BY, so with several rows SQLite decides which one comes back; the
        // result is only well defined while the table holds at most one row.
        final String _sql = "SELECT * FROM loginUser limit 1";
        // Takes a pooled query object with zero arguments; it goes back to the pool through
        // release in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query outside any transaction; false asks for no cursor copy and null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name, so table column order does not matter, but a
            // missing column throws. These lookups run before moveToFirst, so the check happens
            // even on an empty table.
            final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
            final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "regDate");
            final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
            final int _cursorIndexOfNeedBind = CursorUtil.getColumnIndexOrThrow(_cursor, "needBind");
            final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
            final int _cursorIndexOfOpenid = CursorUtil.getColumnIndexOrThrow(_cursor, "openid");
            final int _cursorIndexOfSetPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "setPassword");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
            final int _cursorIndexOfRealName = CursorUtil.getColumnIndexOrThrow(_cursor, "realName");
            final int _cursorIndexOfHeadImg = CursorUtil.getColumnIndexOrThrow(_cursor, "headImg");
            final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
            final int _cursorIndexOfBindStuStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bindStuStatus");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfOk = CursorUtil.getColumnIndexOrThrow(_cursor, "ok");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final LoginModel _result;
            // moveToFirst returns false when the query found no rows, which leads to the null
            // result below.
            if (_cursor.moveToFirst()) {
                final String _tmpAuth_token;
                if (_cursor.isNull(_cursorIndexOfAuthToken)) {
                    _tmpAuth_token = null;
                } else {
                    _tmpAuth_token = _cursor.getString(_cursorIndexOfAuthToken);
                }
                final String _tmpRegDate;
                if (_cursor.isNull(_cursorIndexOfRegDate)) {
                    _tmpRegDate = null;
                } else {
                    _tmpRegDate = _cursor.getString(_cursorIndexOfRegDate);
                }
                final String _tmpRelation;
                if (_cursor.isNull(_cursorIndexOfRelation)) {
                    _tmpRelation = null;
                } else {
                    _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
                }
                final String _tmpNeedBind;
                if (_cursor.isNull(_cursorIndexOfNeedBind)) {
                    _tmpNeedBind = null;
                } else {
                    _tmpNeedBind = _cursor.getString(_cursorIndexOfNeedBind);
                }
                final String _tmpMobile;
                if (_cursor.isNull(_cursorIndexOfMobile)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                }
                final String _tmpOpenid;
                if (_cursor.isNull(_cursorIndexOfOpenid)) {
                    _tmpOpenid = null;
                } else {
                    _tmpOpenid = _cursor.getString(_cursorIndexOfOpenid);
                }
                // setPassword is read as Integer so that a NULL column comes back as null instead
                // of 0.
                final Integer _tmpSetPassword;
                if (_cursor.isNull(_cursorIndexOfSetPassword)) {
                    _tmpSetPassword = null;
                } else {
                    _tmpSetPassword = _cursor.getInt(_cursorIndexOfSetPassword);
                }
                // customerId and userType are read without a null check, matching how bind always
                // writes them as numbers.
                final long _tmpCustomerId;
                _tmpCustomerId = _cursor.getLong(_cursorIndexOfCustomerId);
                final String _tmpRealName;
                if (_cursor.isNull(_cursorIndexOfRealName)) {
                    _tmpRealName = null;
                } else {
                    _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
                }
                final String _tmpHeadImg;
                if (_cursor.isNull(_cursorIndexOfHeadImg)) {
                    _tmpHeadImg = null;
                } else {
                    _tmpHeadImg = _cursor.getString(_cursorIndexOfHeadImg);
                }
                final String _tmpProvince;
                if (_cursor.isNull(_cursorIndexOfProvince)) {
                    _tmpProvince = null;
                } else {
                    _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                }
                final String _tmpCity;
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpCity = null;
                } else {
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                }
                final String _tmpIdCard;
                if (_cursor.isNull(_cursorIndexOfIdCard)) {
                    _tmpIdCard = null;
                } else {
                    _tmpIdCard = _cursor.getString(_cursorIndexOfIdCard);
                }
                final String _tmpSex;
                if (_cursor.isNull(_cursorIndexOfSex)) {
                    _tmpSex = null;
                } else {
                    _tmpSex = _cursor.getString(_cursorIndexOfSex);
                }
                final String _tmpDistrict;
                if (_cursor.isNull(_cursorIndexOfDistrict)) {
                    _tmpDistrict = null;
                } else {
                    _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
                }
                final String _tmpBindStuStatus;
                if (_cursor.isNull(_cursorIndexOfBindStuStatus)) {
                    _tmpBindStuStatus = null;
                } else {
                    _tmpBindStuStatus = _cursor.getString(_cursorIndexOfBindStuStatus);
                }
                final String _tmpNickname;
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _tmpNickname = null;
                } else {
                    _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                }
                final int _tmpUserType;
                _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
                final String _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                // The constructor takes only the first 19 columns. msg, code, ok and status are
                // filled afterwards through setters, so they are set on this object after it is
                // built.
                _result = new LoginModel(_tmpAuth_token,_tmpRegDate,_tmpRelation,_tmpNeedBind,_tmpMobile,_tmpOpenid,_tmpSetPassword,_tmpCustomerId,_tmpRealName,_tmpHeadImg,_tmpProvince,_tmpCity,_tmpIdCard,_tmpSex,_tmpDistrict,_tmpBindStuStatus,_tmpNickname,_tmpUserType,_tmpUserId);
                final String _tmpMsg;
                if (_cursor.isNull(_cursorIndexOfMsg)) {
                    _tmpMsg = null;
                } else {
                    _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                }
                _result.setMsg(_tmpMsg);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _result.setCode(_tmpCode);
                final boolean _tmpOk;
                final int _tmp;
                // Any non-zero stored value counts as true: 1 yields true and 0 yields false, the
                // inverse of the mapping in bind.
                _tmp = _cursor.getInt(_cursorIndexOfOk);
                _tmpOk = _tmp != 0;
                _result.setOk(_tmpOk);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _result.setStatus(_tmpStatus);
            } else {
                // An empty table gives null rather than an exception, so callers have to
                // null-check the result.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released on the row path, on the
            // no-row path, and when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list because every column here maps directly to text, integer or boolean
     * values and needs no type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
