/*
 * Declares an empty class that has no members or behavior.
 */
package cn.velveren.app.category.placeholder

class Placeholder
