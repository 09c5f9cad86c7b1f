package com.tencent.srmsdk.ext

/**
 * The singleton [BooleanExt] for the branch whose condition did not hold.
 */
object Otherwise : BooleanExt<Nothing>()
