/*
 * Stores the wallet journal reference types of a RefTypesResponse in the RefTypes table.
 * updateRefType writes each type with replace and never deletes rows, so types that are absent
 * from a later response stay stored.
 */
package dk.torbevia.evedroid.evemodel.userdata.character;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beimin.eveapi.eve.reftypes.ApiRefType;
import com.beimin.eveapi.eve.reftypes.RefTypesResponse;
import com.crashlytics.android.Crashlytics;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;

/**
 * Database repository that keeps the wallet journal reference types from the Eve API.
 */
public class RefTypeRepository {
    private UserDatabaseHelper userDatabaseHelper;

    public RefTypeRepository(UserDatabaseHelper userDatabaseHelper) {
        this.userDatabaseHelper = userDatabaseHelper;
    }

    public void updateRefType(RefTypesResponse response) {
        try {
            SQLiteDatabase db = userDatabaseHelper.getWritableDatabase();
            for (ApiRefType refType : response.getAll()) {
                ContentValues val = new ContentValues();
                val.put("reftypeid", refType.getRefTypeID());
                val.put("name", refType.getRefTypeName());
                db.replace("RefTypes", null, val);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("EVEDROID", e.toString());
            // Any failure is logged to Crashlytics and the log, then rethrown unchecked so the
            // caller sees it. This includes a failure to open the writable database.
            throw new RuntimeException(e);
        }
    }
}
