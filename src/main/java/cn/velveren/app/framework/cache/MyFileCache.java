/*
 * A process-wide cache of objects by key. It keeps every value in a memory map and writes
 * Serializable values to a file named from the key's hash code, under a folder in the app's cache
 * dir. install must run before getInstance returns anything but null. get looks in memory first
 * and then reads the file, keeping what it read in memory. All methods on the instance share its
 * lock.
 */
package cn.velveren.app.framework.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache of objects by key, kept in memory and, when they are Serializable, in the app's cache
 * folder so that they outlive the process.
 */
public class MyFileCache {
	private static MyFileCache sInstance;

	private final File mDir;
	private final Map<String, Object> mMemory = new HashMap<String, Object>();

	private MyFileCache(File dir) {
		mDir = dir;
	}

	/**
	 * Each call makes a new instance, so values held in memory by the old one are lost.
	 */
	public static synchronized void install(Context context) {
		File dir = new File(context.getCacheDir(), "myfilecache");
		dir.mkdirs();
		sInstance = new MyFileCache(dir);
	}

	public static synchronized MyFileCache getInstance() {
		return sInstance;
	}

	public synchronized void put(String key, Object value) {
		mMemory.put(key, value);
		if (value instanceof Serializable) {
			// A value that is not Serializable lives only in memory, and any old file for the key
			// stays.
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
				out.writeObject(value);
			} catch (Exception e) {
				// Deletes a partly written file; the value stays in memory.
				file(key).delete();
			}
		}
	}

	public synchronized Object get(String key) {
		if (mMemory.containsKey(key)) {
			return mMemory.get(key);
		}
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			Object value = in.readObject();
			mMemory.put(key, value);
			return value;
		} catch (Exception e) {
			// A file that cannot be read gives null, as a missing key does.
			return null;
		}
	}

	public synchronized void remove(String key) {
		mMemory.remove(key);
		file(key).delete();
	}

	private File file(String key) {
		// Only the hash code names the file. The key "a" has hash code 97 and gives the file "61".
		// Two keys with the same hash code share one file.
		return new File(mDir, Integer.toHexString(key.hashCode()));
	}
}
