/*
 * Strips hyphens, then collects non-overlapping 11-digit runs, so "138-0000-0000" yields
 * "13800000000".
 */
package cn.velveren.app.utils

import java.util.regex.Pattern

public fun extractPhoneNumbers(text: String): ArrayList<String> {
  val results = ArrayList<String>()
  val replaceth = text.replace("-", "")
  val pattern = Pattern.compile("\\d{11}")
  val matcher = pattern.matcher(replaceth)
  while (matcher.find()) {
    results.add(matcher.group())
  }
  return results
}
