/*
 * Reads and writes TimeModel rows in a Room database. The constructor prepares every SQL statement
 * once: an insert-or-replace adapter, a delete-by-id adapter, an update adapter and two shared
 * delete statements, all bound to the same database. insert and delete each run their whole batch
 * in one transaction. findByTestName runs a pooled query with a LIKE match and copies each row
 * into a new TimeModel, with the columns id, test, timestamp and time mapped one to one onto the
 * model.
 */
package com.zenvalor.reaction.repository.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvalor.reaction.models.TimeModel;

import java.util.ArrayList;
import java.util.List;

public final class TimeDaoImpl implements TimeDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<TimeModel> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<TimeModel> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<TimeModel> updateAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByTestStatement;

  public TimeDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<TimeModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new model with id 0 gets its key from the table
        // when id is the integer primary key; a non-zero id, say 5, replaces any row already
        // holding 5.
        return "INSERT OR REPLACE INTO `TimeModel` (`id`,`test`,`timestamp`,`time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeModel value) {
        stmt.bindLong(1, value.getId());
        // A null test is bound as SQL NULL, because bindString rejects null.
        if (value.getTest() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTest());
        }
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getTime());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TimeModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TimeModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TimeModel>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and as the WHERE key, so a row is matched by the
        // model's own id and keeps it; OR ABORT stops the statement on a constraint conflict.
        return "UPDATE OR ABORT `TimeModel` SET `id` = ?,`test` = ?,`timestamp` = ?,`time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getTest() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTest());
        }
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getTime());
        stmt.bindLong(5, value.getId());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TimeModel";
        return _query;
      }
    };
    this.deleteByTestStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE treats % and _ in the argument as wildcards.
        final String _query = "DELETE FROM TimeModel where test like ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TimeModel... timeModel) {
    database.assertNotSuspendingTransaction();
    // All items commit together: setTransactionSuccessful is reached only if every insert returns,
    // and endTransaction in finally rolls the batch back otherwise.
    database.beginTransaction();
    try {
      insertAdapter.insert(timeModel);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final TimeModel... timeModel) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handleMultiple runs the delete once per item by id; an id with no matching row deletes
      // nothing and raises no error, and the returned count is discarded.
      deleteAdapter.handleMultiple(timeModel);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<TimeModel> findByTestName(final String testName) {
    final String _sql = "select * from TimeModel where test like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and test LIKE NULL is never true, so the result is then an empty
    // list.
    if (testName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, testName);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws instead of
      // reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTest = CursorUtil.getColumnIndexOrThrow(_cursor, "test");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // Sized to the row count, so the list does not have to grow while it fills.
      final List<TimeModel> _result = new ArrayList<TimeModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TimeModel _item;
        _item = new TimeModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTest;
        _tmpTest = _cursor.getString(_cursorIndexOfTest);
        _item.setTest(_tmpTest);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to Room's pool even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
