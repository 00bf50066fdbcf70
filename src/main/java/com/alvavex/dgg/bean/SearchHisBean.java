/*
 * Stored search word: generatedId gives every saved row a new number, so the same word saved twice
 * makes two rows; time is a long the caller sets before saving.
 */
package com.alvavex.dgg.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A search word: the history kept in its table (newest time first), also a hot word.
 */
@DatabaseTable(tableName = "search_his")
public class SearchHisBean implements Serializable {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String key_word;
	@DatabaseField
	private long time;

	public String getKey_word() {
		return key_word;
	}

	public void setKey_word(String key_word) {
		this.key_word = key_word;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
