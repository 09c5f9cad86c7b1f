/*
 * Abstract Room database class with no members declared.
 */
package cn.velveren.app.base.download

import androidx.room.RoomDatabase

abstract class DownloadJobDB : RoomDatabase()
