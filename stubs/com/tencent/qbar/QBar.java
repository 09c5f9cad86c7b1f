package com.tencent.qbar;

/** Stand-in for the QBar code reader (not served here): only its result type, the text a code holds. */
public class QBar {
    public static class QBarResult {
        public final String data;

        public QBarResult(String data) {
            this.data = data;
        }
    }
}
