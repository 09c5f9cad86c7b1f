/*
 * Holds an optional Reporter for subclasses; @JvmField also exposes it as a plain Java field.
 */
package com.tencent.qapmsdk.iocommon.hook

import com.tencent.qapmsdk.common.report.Reporter

/**
 * report管理类
 * 提供set方法设置reporter
 */
abstract class ReportBinder {

	@JvmField
	var reporter: Reporter? = null

	fun setReporter(reporter: Reporter) {
		this.reporter = reporter
	}

}
