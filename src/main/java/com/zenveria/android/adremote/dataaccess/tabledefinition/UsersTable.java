/*
 * Defines the SQLite schema of the users table, which holds credentials and token data: the
 * column-name constants, the CREATE TABLE statement built from them, and the list of all columns.
 * The provider uses TABLE_NAME to reach the table and COL_ID to pick single rows.
 */
package com.zenveria.android.adremote.dataaccess.tabledefinition;

/**
 * This class defines the table for the users who are using the application
 */
public class UsersTable {

	/*****************************************************/
	/**				CONSTANTS TO DEFINE TABLE		     */
	/*******************************************************/

	// Id
	public static final String COL_ID						=	"_id";

	// Username
	public static final String COL_USERNAME					=	"user_username";

	// Password
	public static final String COL_PASSWORD					=	"user_password";

	// Client Access Token
	public static final String COL_CLIENT_ACCESS_TOKEN		=	"user_client_access_token";

	//Access Token
	public static final String COL_ACCESS_TOKEN				=	"user_access_token";

	/**
	 * Stored as text, like every column but _id.
	 */
	public static final String COL_EXPIRE_IN				=	"user_expire_in";

	public static final String COL_TOKEN_TYPE				=	"user_token_type";

	// Table Name
	public static final String TABLE_NAME					= 	"AMS_USERS";
	
	public static String getUsersTableCreationString(){
		
		// Seven placeholders after the table name take the columns in order: _id as the
		// autoincrementing integer key and the other six as text.
		return String.format(	"create table %s (%s integer primary key autoincrement, %s text,%s text,%s text ,%s text ,%s text ,%s text  )",																				
								TABLE_NAME,
								COL_ID,
								COL_USERNAME,
								COL_PASSWORD,
								COL_CLIENT_ACCESS_TOKEN,
								COL_ACCESS_TOKEN,
								COL_EXPIRE_IN,
								COL_TOKEN_TYPE
								
							);
	}

	public static String[] getColumns(){
			
		
		// Columns in creation order, in a new array on each call.
		String [] ret_val = {
					COL_ID,
					COL_USERNAME,
					COL_PASSWORD,
					COL_CLIENT_ACCESS_TOKEN,
					COL_ACCESS_TOKEN,
					COL_EXPIRE_IN,
					COL_TOKEN_TYPE
			
							};
		return ret_val;
		
			
	}
	
}
