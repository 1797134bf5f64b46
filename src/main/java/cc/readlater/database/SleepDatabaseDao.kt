package cc.readlater.database

/**
 * Data source handed to the list view models; they call none of its members.
 */
interface SleepDatabaseDao
