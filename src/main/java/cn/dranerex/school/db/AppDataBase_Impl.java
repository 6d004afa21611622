/*
 * Opens, checks and serves the SQLite database behind AppDataBase. createOpenHelper puts a
 * RoomOpenHelper delegate into the open-helper factory from the builder's configuration. On a new
 * file the delegate creates the three tables and the master row. On each open the stored identity
 * hash is checked, and after creation or migration every table is compared with its expected
 * column layout. onOpen records the open database and starts the invalidation tracker. Each DAO is
 * created lazily, once per database object, and runs its queries against this instance.
 */
package cn.dranerex.school.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database Room.databaseBuilder(..., AppDataBase.class, ...) instantiates: the three tables the
 * committed *Dao_Impl classes read and write (loginUser, courseStudyRecord, staticPic, named and
 * keyed as those classes' SQL uses them), their schema check, and the DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
    // Volatile so that the double-checked locking in the getters below publishes a fully built DAO
    // to other threads; null until the first call.
    private volatile LoginDao _loginDao;

    private volatile CourseStudyRecordDao _courseStudyRecordDao;

    private volatile StaticPicDao _staticPicDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version the helper creates or migrates to. RoomOpenHelper compares
        // the hash stored in room_master_table with the two strings passed after this delegate. A
        // file whose stored hash matches neither fails to open, so the value written in
        // createAllTables must stay equal to the first string.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // loginUser is keyed by customerId alone, so two users stored with the same
                // customerId (for example both 0) share one key. IF NOT EXISTS lets this statement
                // run against a file that already has the table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `loginUser` (`auth_token` TEXT, `regDate` TEXT, `relation` TEXT, `needBind` TEXT, `mobile` TEXT, `openid` TEXT, `setPassword` INTEGER, `customerId` INTEGER NOT NULL, `realName` TEXT, `headImg` TEXT, `province` TEXT, `city` TEXT, `idCard` TEXT, `sex` TEXT, `district` TEXT, `bindStuStatus` TEXT, `nickname` TEXT, `userType` INTEGER NOT NULL, `userId` TEXT, `msg` TEXT, `code` TEXT, `ok` INTEGER NOT NULL, `status` TEXT, PRIMARY KEY(`customerId`))");
                // The composite key (userId, cpId) gives one row per user and lesson. Apart from
                // the key, startTimeVal is the only NOT NULL column, so a record can be written
                // before its end time, points or upload state are known.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `courseStudyRecord` (`userId` TEXT NOT NULL, `cpId` TEXT NOT NULL, `courseId` TEXT, `learnId` TEXT, `startTimeVal` INTEGER NOT NULL, `endTimeVal` INTEGER, `point` INTEGER, `uploadStatus` INTEGER, PRIMARY KEY(`userId`, `cpId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `staticPic` (`courseId` TEXT NOT NULL, `isLocal` INTEGER NOT NULL, `resourceName` TEXT, PRIMARY KEY(`courseId`))");
                // The master table holds one row with a fixed id, and INSERT OR REPLACE keeps it
                // at one row when creation runs again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f1c0a8e2d3b47c69e8a1b2c3d4e5f60')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // No table has foreign keys (every foreign-key set in onValidateSchema is empty),
                // so the drop order does not matter.
                _db.execSQL("DROP TABLE IF EXISTS `loginUser`");
                _db.execSQL("DROP TABLE IF EXISTS `courseStudyRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `staticPic`");
                // mCallbacks is null when the builder registered no callbacks; each callback
                // learns of the destructive migration only after all three tables are gone.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // This runs after createAllTables on a newly created file, so callbacks can
                // already insert rows into the three tables.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase and the tracker are set before the user callbacks run, so a callback
                // that queries or observes tables finds the database ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // FTS sync triggers are removed before migrations run, so a migration that alters
                // tables is not blocked by them.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity 23 matches the column count. Column arguments are name, type
                // affinity, NOT NULL, position in the primary key (0 means not part of it), and
                // default value. For example, customerId is INTEGER, NOT NULL and key position 1,
                // exactly as the CREATE statement declares.
                final HashMap<String, TableInfo.Column> _columnsLoginUser = new HashMap<String, TableInfo.Column>(23);
                _columnsLoginUser.put("auth_token", new TableInfo.Column("auth_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("regDate", new TableInfo.Column("regDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("relation", new TableInfo.Column("relation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("needBind", new TableInfo.Column("needBind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("openid", new TableInfo.Column("openid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("setPassword", new TableInfo.Column("setPassword", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("customerId", new TableInfo.Column("customerId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("realName", new TableInfo.Column("realName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("headImg", new TableInfo.Column("headImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("idCard", new TableInfo.Column("idCard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("bindStuStatus", new TableInfo.Column("bindStuStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("ok", new TableInfo.Column("ok", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLoginUser.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLoginUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLoginUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLoginUser = new TableInfo("loginUser", _columnsLoginUser, _foreignKeysLoginUser, _indicesLoginUser);
                // TableInfo.read takes the live layout from the file. equals compares columns,
                // foreign keys and indices, so an extra or missing column, a changed affinity, or
                // a lost NOT NULL from a migration makes them differ.
                final TableInfo _existingLoginUser = TableInfo.read(_db, "loginUser");
                if (!_infoLoginUser.equals(_existingLoginUser)) {
                    // A false result makes RoomOpenHelper fail the open. The message names the
                    // table and its entity class and prints both layouts, so the differing column
                    // can be read from them.
                    return new RoomOpenHelper.ValidationResult(false, "loginUser(cn.dranerex.school.communication.response.LoginModel).\n"
                            + " Expected:\n" + _infoLoginUser + "\n"
                            + " Found:\n" + _existingLoginUser);
                }
                final HashMap<String, TableInfo.Column> _columnsCourseStudyRecord = new HashMap<String, TableInfo.Column>(8);
                // The key positions 1 for userId and 2 for cpId must follow the order of PRIMARY
                // KEY(userId, cpId); declaring the key as (cpId, userId) would fail this check.
                _columnsCourseStudyRecord.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCourseStudyRecord.put("cpId", new TableInfo.Column("cpId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCourseStudyRecord.put("courseId", new TableInfo.Column("courseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCourseStudyRecord.put("learnId", new TableInfo.Column("learnId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCourseStudyRecord.put("startTimeVal", new TableInfo.Column("startTimeVal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCourseStudyRecord.put("endTimeVal", new TableInfo.Column("endTimeVal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCourseStudyRecord.put("point", new TableInfo.Column("point", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCourseStudyRecord.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCourseStudyRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCourseStudyRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCourseStudyRecord = new TableInfo("courseStudyRecord", _columnsCourseStudyRecord, _foreignKeysCourseStudyRecord, _indicesCourseStudyRecord);
                final TableInfo _existingCourseStudyRecord = TableInfo.read(_db, "courseStudyRecord");
                if (!_infoCourseStudyRecord.equals(_existingCourseStudyRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "courseStudyRecord(cn.dranerex.school.db.model.CourseStudyRecordModel).\n"
                            + " Expected:\n" + _infoCourseStudyRecord + "\n"
                            + " Found:\n" + _existingCourseStudyRecord);
                }
                final HashMap<String, TableInfo.Column> _columnsStaticPic = new HashMap<String, TableInfo.Column>(3);
                _columnsStaticPic.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStaticPic.put("isLocal", new TableInfo.Column("isLocal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStaticPic.put("resourceName", new TableInfo.Column("resourceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStaticPic = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStaticPic = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStaticPic = new TableInfo("staticPic", _columnsStaticPic, _foreignKeysStaticPic, _indicesStaticPic);
                final TableInfo _existingStaticPic = TableInfo.read(_db, "staticPic");
                if (!_infoStaticPic.equals(_existingStaticPic)) {
                    return new RoomOpenHelper.ValidationResult(false, "staticPic(cn.dranerex.school.db.model.StaticPicsModel).\n"
                            + " Expected:\n" + _infoStaticPic + "\n"
                            + " Found:\n" + _existingStaticPic);
                }
                // Reached only when all three tables match; the null message is never shown.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5f1c0a8e2d3b47c69e8a1b2c3d4e5f60", "9b7e3c1d5a2f4e6b8c0d1e2f3a4b5c6d");
        // The database file name comes from the builder; a null name gives an in-memory database
        // under SupportSQLiteOpenHelper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory is whichever one the builder configured; the delegate above runs inside the
        // helper it returns.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views. Observers are told about writes only to the
        // three tables named here, so a new table must be added to this list.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "loginUser", "courseStudyRecord", "staticPic");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction goes through RoomDatabase rather than _db, so the invalidation
            // tracker learns of the deletes when it ends. All three deletes commit together or not
            // at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `loginUser`");
            _db.execSQL("DELETE FROM `courseStudyRecord`");
            _db.execSQL("DELETE FROM `staticPic`");
            super.setTransactionSuccessful();
        } finally {
            // This runs even when a delete throws; without setTransactionSuccessful the deletes
            // are rolled back.
            super.endTransaction();
            // A full checkpoint moves the write-ahead log back into the main file. The returned
            // cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation declares, so
        // RoomDatabase can check them against the converters given to the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(LoginDao.class, LoginDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CourseStudyRecordDao.class, CourseStudyRecordDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(StaticPicDao.class, StaticPicDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations are declared, so moving from an older version
        // depends on whatever the builder was given.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public LoginDao loginDao() {
        // The fast path reads the volatile field without locking. The second null check inside the
        // lock on this stops two threads that both saw null from creating two DAOs, so each getter
        // hands out one instance per database.
        if (_loginDao != null) {
            return _loginDao;
        } else {
            synchronized (this) {
                if (_loginDao == null) {
                    _loginDao = new LoginDao_Impl(this);
                }
                return _loginDao;
            }
        }
    }

    @Override
    public CourseStudyRecordDao courseStudyDao() {
        if (_courseStudyRecordDao != null) {
            return _courseStudyRecordDao;
        } else {
            synchronized (this) {
                if (_courseStudyRecordDao == null) {
                    _courseStudyRecordDao = new CourseStudyRecordDao_Impl(this);
                }
                return _courseStudyRecordDao;
            }
        }
    }

    @Override
    public StaticPicDao picDao() {
        if (_staticPicDao != null) {
            return _staticPicDao;
        } else {
            synchronized (this) {
                if (_staticPicDao == null) {
                    _staticPicDao = new StaticPicDao_Impl(this);
                }
                return _staticPicDao;
            }
        }
    }
}
