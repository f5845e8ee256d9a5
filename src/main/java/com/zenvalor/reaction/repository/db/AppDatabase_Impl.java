/*
 * Builds the SQLite open helper for AppDatabase and supplies its DAO and change tracking.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates the single
 * TimeModel table. When the database opens, onOpen hands it to the base class and starts the
 * invalidation tracker. clearAllTables and timeDao both work through that open helper, and timeDao
 * lazily builds one TimeDaoImpl that every later call returns.
 */
package com.zenvalor.reaction.repository.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The implementation that Room.databaseBuilder loads for AppDatabase, in Room's generated form:
 * schema version 2 with the TimeModel table that TimeDaoImpl reads and writes.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Written only under the lock in timeDao; volatile so a thread reading it outside the lock sees
   * a fully built instance.
   */
  private volatile TimeDao _timeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two strings after the delegate are identity hashes. RoomOpenHelper compares them with
    // the value stored in room_master_table, so a changed schema with an unchanged version fails
    // on open instead of being used.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is an autoincrement key, so each insert gets a new id; test is the only nullable
        // column, while timestamp and time must always be set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TimeModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `test` TEXT, `timestamp` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in one fixed row that later opens compare against; INSERT OR
        // REPLACE keeps it a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a7c9e0d4b1f35c2e8d6a4b0c9e1f2a37')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when Room falls back to a destructive migration; createAllTables then rebuilds the
        // table empty.
        _db.execSQL("DROP TABLE IF EXISTS `TimeModel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Gives the base class the opened database, then starts change tracking on it so observers
        // of TimeModel hear about writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, not-null flag and primary-key position, so only id has key
        // position 1.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(4);
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("test", new TableInfo.Column("test", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("TimeModel", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "TimeModel");
        // Any difference from the on-disk table, such as a missing column or changed nullability,
        // fails validation with both shapes in the message.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "TimeModel(com.zenvalor.reaction.models.TimeModel).\n Expected:\n" + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a7c9e0d4b1f35c2e8d6a4b0c9e1f2a37", "3b8e2f6d9c0a1e4f7b5d2c8a6e0f9b13");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only TimeModel is tracked, with no shadow tables and no views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "TimeModel");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so either every row goes or none does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TimeModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the change into the main file.
      // VACUUM cannot run inside a transaction, so it runs only when no outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TimeDao timeDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check under the lock stops two threads from each building a TimeDaoImpl.
    if (_timeDao != null) {
      return _timeDao;
    } else {
      synchronized (this) {
        if (_timeDao == null) {
          _timeDao = new TimeDaoImpl(this);
        }
        return _timeDao;
      }
    }
  }
}
