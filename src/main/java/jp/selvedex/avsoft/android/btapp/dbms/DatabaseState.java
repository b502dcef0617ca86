package jp.selvedex.avsoft.android.btapp.dbms;

/**
 * State of the Integrated Database.
 * 
 */
public enum DatabaseState {

	/**
	 * The database is NOT created.
	 */
	UNINITIALIZED,
	/**
	 * The database is created from blank state.
	 */
	INITIALIZING,

	/**
	 * The database is synchronizing with MediaStore.
	 */
	SYNCHRONIZING,

	/**
	 * The database is ready for use.
	 */
	READY,

	/**
	 * Database is manually updating.
	 */
	UPDATING,

	/**
	 * Some error occurred.
	 */
	ERROR,

}
