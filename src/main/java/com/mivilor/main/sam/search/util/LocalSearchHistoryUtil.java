/*
 * Keeps the device's search keywords as one list in Storage under a single key. Each save reads
 * the list, changes it and writes the whole list back. Clearing drops the key, so the next read
 * starts with an empty list.
 */
package com.mivilor.main.sam.search.util;

import com.mivilor.main.core.datastorage.Storage;

import java.util.ArrayList;
import java.util.List;

/** The keywords searched on this device, the newest first and each once, kept in Storage. */
public class LocalSearchHistoryUtil {
    private static final String KEY = "search.history_keywords";

    @SuppressWarnings("unchecked")
    public static List<String> getHistoryKeywords() {
        ArrayList<String> keywords = (ArrayList<String>) Storage.getSerializable(KEY);
        return keywords == null ? new ArrayList<String>() : keywords;
    }

    public static void setHistoryKeywords(String keyword) {
        List<String> keywords = getHistoryKeywords();
        // Removing before inserting keeps each keyword once: searching "a", "b", then "a" stores
        // [a, b].
        keywords.remove(keyword);
        keywords.add(0, keyword);
        Storage.put(KEY, keywords);
    }

    public static void clearHistoryKeywords() {
        Storage.remove(KEY);
    }
}
