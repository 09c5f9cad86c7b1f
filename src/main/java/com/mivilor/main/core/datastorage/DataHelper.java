/*
 * Shared conversions for the storage classes: a Gson instance that reads Date fields from
 * millisecond numbers, and a pair of methods that turn a Serializable object into a Base64 string
 * of its Java serialization bytes and back. DbImpl and SpImpl call serialObjectToStr to store
 * values that are not strings or primitives, and Storage.getSerializable calls
 * strToSerializableObject on the stored string. Stream failures are reported to Crashlytics and
 * the log instead of being thrown.
 */
package com.mivilor.main.core.datastorage;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.secure.Base64Encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * This is util/helper class for storage component
 * 
 */
public class DataHelper {

	/**
	 * Only static members, so no instances are made.
	 */
	private DataHelper() {
	}

	public static final Gson gson;

	static {
		// With this adapter, a Date field given as 1000 reads as one second after the epoch.
		gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new DateDeserializer())
				.create();
	}

	/**
	 * Reads a date from a millisecond timestamp; yields null if the value is not a number.
	 */
	private static class DateDeserializer implements JsonDeserializer<Date> {
		public Date deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) {
			Date result = null;
			// Any exception from getAsLong, such as for a non-numeric string or an object, is
			// swallowed, so the field becomes null instead of failing the whole parse.
			try {
				long timeStamp = json.getAsLong();
				result = new Date(timeStamp);
			} catch (JsonParseException e) {
			} catch (Exception e) {
			}
			return result;
		}
	}

	public static String serialObjectToStr(Serializable object) {
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Flushing pushes the stream's buffered block data into baos before toByteArray;
			// without it the bytes could be cut short.
			oos.flush();
			byte[] bytes = baos.toByteArray();
			return Base64Encoder.encodeToString(bytes);
		} catch (Exception e) {
			Crashlytics.logException(e);
			e.printStackTrace();
		} finally {
			if (oos != null)
				try {
					oos.close();
				} catch (IOException e1) {
					Lg.printException("error Storage.serialObjectToStr", e1);
				}

			if (baos != null)
				try {
					baos.close();
				} catch (IOException e1) {
					Lg.printException("error Storage.serialObjectToStr", e1);
				}

		}
		// Reached only when writing threw, for example on a non-serializable field; DbImpl treats
		// this empty result as failure and stores nothing.
		return "";
	}

	public static Serializable strToSerializableObject(String value) {
		// Decoding runs outside the try, so its failures reach the caller.
		byte[] bytes = Base64Encoder.decode(value);
		Serializable object = null;
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		try {
			bais = new ByteArrayInputStream(bytes);
			ois = new ObjectInputStream(bais);
			object = (Serializable) ois.readObject();
			return object;
		} catch (Exception e) {
			Crashlytics.logException(e);
			Lg.printException(
					"error Storage.bytesToSerializableObject", e);
		} finally {
			if (ois != null)
				try {
					ois.close();
				} catch (IOException e1) {
					Lg.printException(
							"error Storage.bytesToSerializableObject",
							e1);
				}

			if (bais != null)
				try {
					bais.close();
				} catch (IOException e1) {
					Lg.printException(
							"error Storage.bytesToSerializableObject",
							e1);
				}

		}
		// Still null here when reading failed, for example on corrupted bytes or an unknown class.
		return object;
	}
}
