package com.fentetro.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * One phone-book entry (name and number), and the reader of the phone book.
 */
public class Contacts {

	private String name;
	private String number;

	public Contacts(String name, String number) {
		this.name = name;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public interface ContactsHandler {
		void complate(List<Contacts> list);
	}

	/**
	 * Reads every phone number of the phone book on a background thread and hands the list to the
	 * handler on the UI thread. Without the READ_CONTACTS permission the list is empty.
	 */
	public static void getAsyncContacts(final Context context, final ContactsHandler handler) {
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final Handler ui = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Contacts> list = new ArrayList<Contacts>();
				Cursor c = null;
				try {
					c = app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
									ContactsContract.CommonDataKinds.Phone.NUMBER },
							null, null, null);
					while (c != null && c.moveToNext()) {
						String n = c.getString(0);
						String num = c.getString(1);
						if (num != null) {
							list.add(new Contacts(n == null ? num : n, num));
						}
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
				ui.post(new Runnable() {
					@Override
					public void run() {
						handler.complate(list);
					}
				});
			}
		}).start();
	}
}
