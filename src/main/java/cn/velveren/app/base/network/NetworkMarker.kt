package cn.velveren.app.base.network

/**
 * 标注接口
 */
interface NetworkMarker
