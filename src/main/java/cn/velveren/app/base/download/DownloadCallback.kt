/*
 * Marker interface with no members.
 */
package cn.velveren.app.base.download

interface DownloadCallback
