/*
 * Stores and reads the app's user rows through the content provider's users Uri, using one shared
 * instance created on first use. createUserEncrypt and updateUserWithEncryption encrypt each field
 * before writing. fetchAllUser and getUser decrypt every field they read, so they expect rows in
 * the form the encrypting methods write. Every public method that reads or writes is synchronized
 * on the shared instance.
 */
package com.zenveria.android.adremote.dataaccess.businessrules;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.entities.User;
import com.zenveria.android.adremote.dataaccess.provider.AdRemoteProvider;
import com.zenveria.android.adremote.dataaccess.tabledefinition.UsersTable;
import com.zenveria.android.adremote.encryption.Cryptography;

import java.util.ArrayList;
import java.util.List;

public class Users {

    private static Users instance = null;

    public String USER_TEMP;

    /**
     * Encrypts fields on the write paths and decrypts them in createEncryptedUserFromCursor.
     */
    private Cryptography crypto = Cryptography.getInstance();


    public static Users getInstance() {


        if (instance == null) {

            instance = new Users();

        }
        return instance;
    }


    private Users() {

    }


    /**
     * Inserts one user row and returns its id, parsed from the last segment of the returned Uri,
     * so "…/users/3" gives 3. It returns -1 when the insert threw or returned no Uri.
     */
    public synchronized long createUser(String aUserName, String aPassword, String aAccessTokenClient, String aAccessToken, String aExpireIn, String aTokenType) {

        Uri result = null;

        try {

            ContentValues user = new ContentValues();

            user.put("user_username", aUserName);
            user.put("user_password", aPassword);
            // The client access token column is written as an empty string whatever value is
            // passed in.
            user.put("user_client_access_token", "");
            user.put("user_access_token", aAccessToken);
            user.put("user_expire_in", aExpireIn);
            user.put("user_token_type", aTokenType);

            result = AdRemoteApplication.getContext().getContentResolver().insert(
                    AdRemoteProvider.CONTENT_URI_USERS, user);

        } catch (Exception e) {

            e.printStackTrace();

        }


        Log.d("*********Users", String.valueOf(result));

        // The provider's Uri ends in the numeric id, e.g. "…/users/3" gives 3. No Uri gives -1.
        return result != null ? Long.parseLong(result.getLastPathSegment()) : -1;

    }

    /**
     * Encrypts every field except the client access token, which is passed as an empty string, and
     * then inserts through createUser. Nothing here catches an exception from encryption, so it
     * reaches the caller.
     */
    public synchronized long createUserEncrypt(String aUserName, String aPassword, String aAccessTokenClient, String aAccessToken, String aExpireIn, String aTokenType) {

        return createUser(
                crypto.encrypt(aUserName),
                crypto.encrypt(aPassword),
                "",
                crypto.encrypt(aAccessToken),
                crypto.encrypt(aExpireIn),
                crypto.encrypt(aTokenType));
    }

    /**
     * Writes the User's fields as given, with no encryption, to the row with its id. It returns
     * true when at least one row changed; errors are printed and give false.
     */
    public synchronized boolean updateUser(User aUser) {

        boolean result = false;

        String where = "_id = \"" + aUser.getId() + "\"";

        try {

            ContentValues user = new ContentValues();

            user.put("user_username", aUser.getUserName());
            user.put("user_password", aUser.getPassword());
            user.put("user_client_access_token", aUser.getAccessTokenClient());
            user.put("user_access_token", aUser.getAccessToken());
            user.put("user_expire_in", aUser.getExpireIn());
            user.put("user_token_type", aUser.getTokenType());


            if (AdRemoteApplication.getContext().getContentResolver().update(
                    AdRemoteProvider.CONTENT_URI_USERS,
                    user, where, null) > 0) {

                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Performs the same update as updateUser but encrypts each field first. expireIn is turned
     * into decimal text before encryption, so 3600 becomes "3600" and
     * createEncryptedUserFromCursor can parse it back.
     */
    public synchronized boolean updateUserWithEncryption(User aUser) {

        boolean result = false;

        String where = "_id = \"" + aUser.getId() + "\"";

        try {

            ContentValues user = new ContentValues();

            user.put("user_username", crypto.encrypt(aUser.getUserName()));
            user.put("user_password", crypto.encrypt(aUser.getPassword()));
            user.put("user_client_access_token", crypto.encrypt(aUser.getAccessTokenClient()));
            user.put("user_access_token", crypto.encrypt(aUser.getAccessToken()));
            user.put("user_expire_in", crypto.encrypt(String.valueOf(aUser.getExpireIn())));
            user.put("user_token_type", crypto.encrypt(aUser.getTokenType()));

            if (AdRemoteApplication.getContext().getContentResolver().update(
                    AdRemoteProvider.CONTENT_URI_USERS,
                    user, where, null) > 0) {

                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Decrypts every row into a User. If a row fails to decrypt or parse, the exception is caught
     * and the users built before it are returned, so a bad third row gives a list of two.
     */
    public synchronized List<User> fetchAllUser() {


        Cursor cursor = null;
        List<User> users = new ArrayList<User>();

        try {

            cursor = AdRemoteApplication.getContext().getContentResolver().query(
                    AdRemoteProvider.CONTENT_URI_USERS,
                    UsersTable.getColumns(), null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                users.add(createEncryptedUserFromCursor(cursor));

            }
        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return users;

    }

    /**
     * Walks every row and keeps the last one, so with several rows the last in provider order
     * wins, and null means there were none. A failing row stops the loop and leaves the user built
     * from the row before it.
     */
    public synchronized User getUser() throws SQLException, NullPointerException {

        User user = null;
        Cursor cursor = null;

        try {

            cursor = AdRemoteApplication.getContext().getContentResolver().query(
                    AdRemoteProvider.CONTENT_URI_USERS,
                    UsersTable.getColumns(), null, null, null);
            while (cursor != null && cursor.moveToNext()) {

                user = createEncryptedUserFromCursor(cursor);

            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return user;
    }

    /**
     * Deletes the row with this id, written into the where text as _id= "5" for id 5, and returns
     * whether a row was removed.
     */
    public synchronized boolean deleteUserRow(long rowId) throws SQLException, NullPointerException {

        boolean result = false;

        try {

            String where = "_id= \"" + rowId + "\"";

            if ((AdRemoteApplication.getContext().getContentResolver().delete(
                    AdRemoteProvider.CONTENT_URI_USERS,
                    where, null)) > 0) {

                result = true;

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return result;
    }

    /**
     * Counts all user rows; it returns 0 when the query fails or gives no cursor.
     */
    public synchronized int getUserCount() throws SQLException, NullPointerException {

        int result = 0;

        Cursor cursor = null;
        try {

            cursor = AdRemoteApplication.getContext().getContentResolver().query(
                    AdRemoteProvider.CONTENT_URI_USERS,
                    UsersTable.getColumns(), null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                result = cursor.getCount();
            }


        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }


    /**
     * A null where clause selects every user row; errors are printed and not passed on.
     */
    public synchronized void deleteAllUsers() throws SQLException, NullPointerException {

        try {

            AdRemoteApplication.getContext().getContentResolver().delete(
                    AdRemoteProvider.CONTENT_URI_USERS,
                    null, null);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }



    /**
     * Decrypts each needed column of the current row. The client access token column is not read,
     * and the User gets an empty string instead. expireIn is decrypted and then parsed as an int,
     * so a non-numeric value throws NumberFormatException to the caller.
     */
    private User createEncryptedUserFromCursor(Cursor aCursor) {


        long id = aCursor.getLong(aCursor.getColumnIndex("_id"));
        String userName = crypto.decrypt(aCursor.getString(aCursor.getColumnIndex("user_username")));
        String password = crypto.decrypt(aCursor.getString(aCursor.getColumnIndex("user_password")));
        String accessToken = crypto.decrypt(aCursor.getString(aCursor.getColumnIndex("user_access_token")));
        int expireIn = Integer.parseInt(crypto.decrypt(aCursor.getString(aCursor.getColumnIndex("user_expire_in"))));
        String tokenType = crypto.decrypt(aCursor.getString(aCursor.getColumnIndex("user_token_type")));

        return new User(id, userName, password, "", accessToken, expireIn, tokenType);

    }

    private User createUserFromCursor(Cursor aCursor) {

        long id = aCursor.getLong(aCursor.getColumnIndex("_id"));
        String userName = aCursor.getString(aCursor.getColumnIndex("user_username"));
        String password = aCursor.getString(aCursor.getColumnIndex("user_password"));
        String accessToken = aCursor.getString(aCursor.getColumnIndex("user_access_token"));
        int expireIn = Integer.parseInt(aCursor.getString(aCursor.getColumnIndex("user_expire_in")));
        String tokenType = aCursor.getString(aCursor.getColumnIndex("user_token_type"));

        return new User(id, userName, password, "", accessToken, expireIn, tokenType);

    }


}
