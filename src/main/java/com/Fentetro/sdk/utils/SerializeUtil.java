package com.fentetro.sdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialisation to and from bytes.
 */
public class SerializeUtil {

	private static SerializeUtil instance;

	public static synchronized SerializeUtil getInstence() {
		if (instance == null) {
			instance = new SerializeUtil();
		}
		return instance;
	}

	/** The serialised bytes of a Serializable object; null when it cannot be serialised. */
	public byte[] toBateArray(Object obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The object read back from bytes made by toBateArray; null when they cannot be read. */
	public Object toObject(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			Object o = ois.readObject();
			ois.close();
			return o;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
