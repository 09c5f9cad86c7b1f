/*
 * Holds a process-wide pair of boolean flags that setFlags sets together and companion accessors
 * read; both start false.
 */
package cn.velveren.app.base.device

/**
 * 记录APP相关状态信息。
 */
class StartupFlags {

    companion object {
        private var startupDismissed = false
        private var shortcutAllowed = false

        /** The second flag of [setFlags]: the app runs in its debug (developer) mode. */
        val isDebug: Boolean
            get() = shortcutAllowed

        /**
         * flagOne, isDebug and isShortcutAllowed() all read the same value, the second argument of
         * setFlags.
         */
        val flagOne: Boolean
            get() = shortcutAllowed

        fun isStartupDismissed(): Boolean {
            return startupDismissed
        }

        fun isShortcutAllowed(): Boolean {
            return shortcutAllowed
        }

        fun setFlags(startupDismissed: Boolean, allowShortcut: Boolean) {
            // this. is needed because the parameter shadows the companion property of the same
            // name.
            this.startupDismissed = startupDismissed
            shortcutAllowed = allowShortcut
        }
    }
}
