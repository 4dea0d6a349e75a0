/*
 * Defines the SQLite schema of the ad-beacon device table: the column-name constants, the CREATE
 * TABLE statement built from them, and the list of all columns. The provider uses TABLE_NAME to
 * reach the table and COL_ID to pick single rows.
 */
package com.zenveria.android.adremote.dataaccess.tabledefinition;

/**
 * This class defines the table for the AdBeacon devices
 */
public class AdBeaconsTable {

	/*****************************************************/
	/**				CONSTANTS TO DEFINE TABLE		     */
	/*******************************************************/

	// Id
	public static final String COL_ID						=	"_id";

	// Name
	public static final String COL_DEVICE_NAME				=	"adbeacon_device_name";

	// Mac
	public static final String COL_DEVICE_MAC				=	"adbeacon_device_mac";

	//Device ID
	public static final String COL_DEVICE_ID				=	"adbeacon_device_id";

	//Device State
	public static final String COL_DEVICE_STATE				=	"adbeacon_device_state";

	//Device User
	public static final String COL_DEVICE_USER				=	"adbeacon_device_user";

	//Device type
	public static final String COL_DEVICE_TYPE				=	"adbeacon_device_type";
	
	// Table Name
	public static final String TABLE_NAME					= 	"AMS_ADBEACONS";
	
	public static String getAdBeaconsTableCreationString(){
		
		// Yields "create table AMS_ADBEACONS (_id integer primary key autoincrement,
		// adbeacon_device_name text, ...)" with six text columns after _id, so the arguments must
		// stay in the order of the placeholders.
		return String.format(	"create table %s (%s integer primary key autoincrement, %s text,%s text,%s text,%s text,%s text,%s text  )",																				
								TABLE_NAME,
								COL_ID,
								COL_DEVICE_NAME,
								COL_DEVICE_MAC,
								COL_DEVICE_ID,
								COL_DEVICE_STATE,
								COL_DEVICE_USER,
								COL_DEVICE_TYPE
								
							);
	}

	public static String[] getColumns(){
		
	
		// Same column order as the creation string, and a new array is built on each call.
		String [] ret_val = {
					COL_ID,
					COL_DEVICE_NAME,
					COL_DEVICE_MAC,
					COL_DEVICE_ID,
					COL_DEVICE_STATE,
					COL_DEVICE_USER,
					COL_DEVICE_TYPE
								
							};
		return ret_val;
		
			
	}

	
}
