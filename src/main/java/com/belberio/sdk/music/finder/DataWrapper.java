/*
 * Envelope that pairs an item's content with its type code and a string id. Gson writes it with
 * the short JSON keys id, dt and o. The two-argument constructor gives a new item a random UUID.
 * The three-argument one restores an id read from storage, so a later delete by data_id matches
 * that row.
 */
package com.belberio.sdk.music.finder;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

class DataWrapper<T> {
	@SerializedName("id")
	private String id;

	@SerializedName("dt")
	private String dataType;

	@SerializedName("o")
	private T content;

	/**
	 * Package Protected
	 */
	DataWrapper(String dataType, T content) {
		Preconditions.checkNotNull(dataType);
		Preconditions.checkNotNull(content);
		this.id = UUID.randomUUID().toString();
		this.dataType = dataType;
		this.content = content;
	}

	DataWrapper(String id, String dataType, T content) {
		Preconditions.checkNotNull(id);
		Preconditions.checkNotNull(dataType);
		Preconditions.checkNotNull(content);
		this.id = id;
		this.dataType = dataType;
		this.content = content;
	}

	@Override
	public String toString() {
		return "DataWrapper{" +
				"id='" + id + '\'' +
				", dataType='" + dataType + '\'' +
				", content=" + content +
				'}';
	}

	public String getId() {
		return id;
	}

	public String getDataType() {
		return dataType;
	}

	public T getContent() {
		return content;
	}
}
