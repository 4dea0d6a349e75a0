/*
 * Exposes the users table and the ad-beacon device table to other components through content Uris
 * under one authority. Query, insert, update and delete each run the Uri through sURIMatcher to
 * pick a table. When the Uri ends in a numeric segment, they also pick one row by its _id, and a
 * Uri that matches nothing throws IllegalArgumentException. All four use mDataBaseHelper, which
 * onCreate obtains and opens. Writes notify observers of the Uri, and query registers its cursor
 * on that Uri so the cursor hears them.
 */
package com.zenveria.android.adremote.dataaccess.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zenveria.android.adremote.dataaccess.DataBaseHelper;
import com.zenveria.android.adremote.dataaccess.tabledefinition.AdBeaconsTable;
import com.zenveria.android.adremote.dataaccess.tabledefinition.UsersTable;

/**
 * This content-provider allows different components to access the data in the database
 * using a universal Uri
 */
public class AdRemoteProvider extends ContentProvider {

	private static final String LOG_TAG = "AdBeaconProvider";
	
	public static final String AUTHORITY = "com.zenveria.android.adremote.dataaccess";
	
	// Getting the main content Uri
	public static final Uri CONTENT_URI_USERS = Uri.parse("content://" + AUTHORITY + "/users");
	public static final Uri CONTENT_URI_ADBEACONS = Uri.parse("content://" + AUTHORITY + "/adbeacons");
	
	// Now we define all the paths so we can use them with the uri matcher
	public static final String PATH_USERS = "users";
	public static final String PATH_ADBEACONS = "adbeacons";
	
	// Now the operations we are going to support
	private static UriMatcher uriMatcher ;
		private static final int CLIENTS = 10;
		private static final int CLIENTS_ID = 20;
		/**
		 * Match codes: each table has one code for the whole table and one for a single row chosen
		 * by the Uri's last segment.
		 */
		private static final int USERS = 30;
		private static final int USERS_ID = 40;

		private static final int ADBEACONS = 70;
		private static final int ADBEACONS_ID = 80;
		
	
	/**
	 * With NO_MATCH as the root, match returns -1 for any Uri not registered below, and that falls
	 * to the default branch of each switch and throws.
	 */
	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	static {
		
		sURIMatcher.addURI(AUTHORITY, PATH_USERS, USERS);
		// The # wildcard accepts only a segment of digits, so users/5 gives USERS_ID while
		// users/abc matches nothing.
		sURIMatcher.addURI(AUTHORITY, PATH_USERS + "/#", USERS_ID);
		sURIMatcher.addURI(AUTHORITY, PATH_ADBEACONS, ADBEACONS);
		sURIMatcher.addURI(AUTHORITY, PATH_ADBEACONS + "/#", ADBEACONS_ID);
		
		
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int ret_val = 0;
		String id;
		
		int uriType = sURIMatcher.match(uri);
	    SQLiteDatabase sqlDB = mDataBaseHelper.getWritableDatabase();
	    switch (uriType) {
	    case USERS:
	    	ret_val = sqlDB.delete(UsersTable.TABLE_NAME, selection, selectionArgs);
	      break;
	    case USERS_ID:
	    	id = uri.getLastPathSegment();
	        // For a single-row Uri the _id filter is ANDed with any caller selection: users/5 with
	        // selection user_username=? becomes _id=5 and user_username=?. With no selection the
	        // args are dropped, since the clause has no placeholders.
	        if (TextUtils.isEmpty(selection)) {
	          ret_val = sqlDB.delete(UsersTable.TABLE_NAME, UsersTable.COL_ID + "=" + id, null);
	        } else {
	          ret_val = sqlDB.delete(UsersTable.TABLE_NAME, UsersTable.COL_ID + "=" + id + " and "
	              + selection, selectionArgs);
	        }
	      break;

	    case ADBEACONS:
	    	// A null selection on a whole-table Uri deletes every row of the table.
	    	ret_val = sqlDB.delete(AdBeaconsTable.TABLE_NAME, selection, selectionArgs);
	      break;
	    case ADBEACONS_ID:
	    	id = uri.getLastPathSegment();
	        if (TextUtils.isEmpty(selection)) {
	          ret_val = sqlDB.delete(AdBeaconsTable.TABLE_NAME, AdBeaconsTable.COL_ID + "=" + id, null);
	        } else {
	          ret_val = sqlDB.delete(AdBeaconsTable.TABLE_NAME, AdBeaconsTable.COL_ID + "=" + id + " and "
	              + selection, selectionArgs);
	        }
	      break;
	    default:
	      throw new IllegalArgumentException("Unknown URI: " + uri);
	    }
	    // Observers are notified even when no row was deleted.
	    getContext().getContentResolver().notifyChange(uri, null);
	    return ret_val;
		
		
	}

	
	/**
	 * Returning null means no MIME type is reported for any Uri.
	 */
	@Override
	public String getType(Uri uri) {
		// Content types are not provided
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		long id = 0;
	    int uriType = sURIMatcher.match(uri);
	    SQLiteDatabase sqlDB = mDataBaseHelper.getWritableDatabase();
	    String path = "";
	    // Only whole-table Uris are accepted: an item Uri such as users/5 matches USERS_ID, which
	    // has no case here and throws.
	    switch (uriType) {
	    case USERS:
	      id = sqlDB.insert(UsersTable.TABLE_NAME, null, values);
	      path = PATH_USERS;
	      break;
	    case ADBEACONS:
		      id = sqlDB.insert(AdBeaconsTable.TABLE_NAME, null, values);
		      path = PATH_ADBEACONS;
	      break;
	    default:
	      throw new IllegalArgumentException("Unknown URI: " + uri);
	    }
	    // This runs even when the insert failed and returned -1.
	    getContext().getContentResolver().notifyChange(uri, null);
    	// The returned Uri is the new row's content Uri, e.g. "content://…/users/5".
    	// SQLiteDatabase.insert returns -1 on failure, giving null.
    	return id != -1 ? Uri.parse("content://" + AUTHORITY + "/" + path + "/" + id) : null;
	
	}

	/**
	 * Set once in onCreate, and every data method reads it.
	 */
	private DataBaseHelper mDataBaseHelper;
	/**
	 * On create, we get the instance of the Database and open it
	 */
	@Override
	public boolean onCreate() {
		// The helper comes from DataBaseHelper.getInstance and is opened here before any query or
		// write uses it.
		mDataBaseHelper = DataBaseHelper.getInstance(this.getContext());
		mDataBaseHelper.open();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		Log.d("*********PROVIDER", "enter query");
        
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
	    int uriType = sURIMatcher.match(uri);
	    switch (uriType) {
	    
	    case USERS:
	      sqlBuilder.setTables(UsersTable.TABLE_NAME);
	      break;
	    case USERS_ID:
	      sqlBuilder.setTables(UsersTable.TABLE_NAME);
	      // appendWhere ANDs this filter with the caller's selection when the query runs, so
	      // users/7 with user_username=? reads rows where _id=7 AND (user_username=?).
	      sqlBuilder.appendWhere(UsersTable.COL_ID + "=" + uri.getLastPathSegment());
		  break;


		case ADBEACONS:
		  sqlBuilder.setTables(AdBeaconsTable.TABLE_NAME);
		  break;
		case ADBEACONS_ID:
		  sqlBuilder.setTables(AdBeaconsTable.TABLE_NAME);
		  sqlBuilder.appendWhere(AdBeaconsTable.COL_ID + "=" + uri.getLastPathSegment());
			break;
		default:
	      throw new IllegalArgumentException("Unknown URI: " + uri);
	    }

	    Cursor cursor = null;
	    // Any failure while querying is printed and leaves cursor null, so the caller gets null
	    // instead of an exception.
	    try{
	    	cursor = sqlBuilder.query(mDataBaseHelper.getReadableDatabase(), projection,
	    		      selection, selectionArgs, null, null, sortOrder);
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    
	    // let the cursor watch this uri for changes
	    if (cursor != null) {
	    	// Registered on the request Uri, the cursor hears the notifyChange calls that insert,
	    	// update and delete make for that Uri.
	    	cursor.setNotificationUri(getContext().getContentResolver(), uri);
	    }
	    return cursor;  
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int ret_val = 0;
		String id;
		
		int uriType = sURIMatcher.match(uri);
	    SQLiteDatabase sqlDB = mDataBaseHelper.getWritableDatabase();
	    switch (uriType) {
	    case USERS:
	      ret_val = sqlDB.update(UsersTable.TABLE_NAME, values, selection, selectionArgs);
	      break;
	    case USERS_ID:
			  id = uri.getLastPathSegment();
		      // Same single-row rule as delete: the _id filter is ANDed with any caller selection,
		      // and the args are dropped when there is none.
		      if (TextUtils.isEmpty(selection)) {
		    	  ret_val = sqlDB.update(UsersTable.TABLE_NAME, values, UsersTable.COL_ID + "=" + id, null);
		      } else {
		    	  ret_val = sqlDB.update(UsersTable.TABLE_NAME, values, UsersTable.COL_ID + "=" + id + " and "
		              + selection, selectionArgs);
		      }

	      break;


	    case ADBEACONS:
	      ret_val = sqlDB.update(AdBeaconsTable.TABLE_NAME, values, selection, selectionArgs);
	      break;
	    case ADBEACONS_ID:
			  id = uri.getLastPathSegment();
		      if (TextUtils.isEmpty(selection)) {
		    	  ret_val = sqlDB.update(AdBeaconsTable.TABLE_NAME, values, AdBeaconsTable.COL_ID + "=" + id, null);
		      } else {
		    	  ret_val = sqlDB.update(AdBeaconsTable.TABLE_NAME, values, AdBeaconsTable.COL_ID + "=" + id + " and "
		              + selection, selectionArgs);
		      }

		      break;
	    default:
	      throw new IllegalArgumentException("Unknown URI: " + uri);
	    }
	    // Observers are notified whether or not any row changed, and the method returns the number
	    // of rows updated.
	    getContext().getContentResolver().notifyChange(uri, null);
	    return ret_val;
	}



}
