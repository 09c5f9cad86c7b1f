package com.webank.mbank.wehttp2;

/** Stand-in for the face-verify SDK's HTTP log settings (its internals are not served): kept as they are set. */
public final class WeLog {
    private WeLog() {
    }

    public enum Level { NONE, BODY }

    public interface Logger {
        void log(String message);
    }

    public static class Builder {
        Level level = Level.NONE;
        Logger logger;

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder setPrettyLog(boolean pretty) {
            return this;
        }

        public Builder setCutLongStr(boolean cut) {
            return this;
        }

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setLogWithTag(boolean withTag) {
            return this;
        }
    }
}
