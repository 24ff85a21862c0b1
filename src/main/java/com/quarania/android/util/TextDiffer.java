/*
 * Both texts are split into word and punctuation tokens, and a longest-common-subsequence table is
 * filled from the ends backwards. A forward walk then emits EQUAL, DELETE and INSERT runs, and
 * neighbouring items of the same kind are merged into one space-joined item.
 */
package com.quarania.android.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 按单词比较两段文本：DELETE 只在标准文本中，INSERT 只在比较文本中 */
public final class TextDiffer {

	public enum Operation { DELETE, INSERT, EQUAL }

	public static final class DiffItem {
		public final Operation operation;
		public String text;

		DiffItem(Operation operation, String text) {
			this.operation = operation;
			this.text = text;
		}
	}

	/**
	 * A token is either a run of characters that are neither space nor punctuation, optionally
	 * joined by apostrophes so that don't stays whole, or else any single non-space character.
	 */
	private static final Pattern WORD = Pattern.compile("[^\\s\\p{Punct}]+(?:'[^\\s\\p{Punct}]+)*|\\S");

	public List<DiffItem> diff(String standard, String compared) {
		List<String> a = words(standard), b = words(compared);
		int n = a.size(), m = b.size();
		int[][] lcs = new int[n + 1][m + 1];
		for (int i = n - 1; i >= 0; i--)
			for (int j = m - 1; j >= 0; j--)
				lcs[i][j] = a.get(i).equals(b.get(j)) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
		List<DiffItem> items = new ArrayList<DiffItem>();
		int i = 0, j = 0;
		while (i < n || j < m) {
			if (i < n && j < m && a.get(i).equals(b.get(j))) {
				add(items, Operation.EQUAL, a.get(i++));
				j++;
			} else if (i < n && (j == m || lcs[i + 1][j] >= lcs[i][j + 1])) {
				add(items, Operation.DELETE, a.get(i++));
			} else {
				add(items, Operation.INSERT, b.get(j++));
			}
		}
		return items;
	}

	private static List<String> words(String text) {
		List<String> words = new ArrayList<String>();
		Matcher matcher = WORD.matcher(text);
		while (matcher.find()) {
			words.add(matcher.group());
		}
		return words;
	}

	private static void add(List<DiffItem> items, Operation operation, String word) {
		DiffItem last = items.isEmpty() ? null : items.get(items.size() - 1);
		if (last != null && last.operation == operation) {
			last.text += " " + word;
		} else {
			items.add(new DiffItem(operation, word));
		}
	}
}
