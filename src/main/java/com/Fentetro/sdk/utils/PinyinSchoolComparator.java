package com.fentetro.sdk.utils;

import com.fentetro.laio.data.me.ContactSortModel;

import java.util.Comparator;

/**
 * Orders schools by their sort letter, A to Z, with "#" (not a letter) last.
 */
public class PinyinSchoolComparator implements Comparator<ContactSortModel> {

	@Override
	public int compare(ContactSortModel o1, ContactSortModel o2) {
		String a = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String b = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		boolean aHash = "#".equals(a), bHash = "#".equals(b);
		if (aHash && bHash) {
			return 0;
		}
		if (aHash) {
			return 1;
		}
		if (bHash) {
			return -1;
		}
		return a.compareTo(b);
	}
}
