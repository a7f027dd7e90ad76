/*
 * Immutable key/value record whose value is either a String tagged "str" or an Integer tagged
 * "int32". The static factories are the only way to build one, and each fixes the tag to match its
 * value. The wrapper factories put the record in a DataWrapper with the code "t_v", which
 * DataDbHelper maps back to this class. Its JSON form is produced by TypedValueAdapter rather than
 * by Gson reflection.
 */
package com.belberio.sdk.music.finder;

import com.google.gson.annotations.JsonAdapter;

/**
 * A type value is a delayed value builder. It requires the values to be built as their
 * type depend on the constructor / factory method used.
 */
@JsonAdapter(TypedValueAdapter.class)
final class TypedValue2<T> {

	// Package Protected

	static DataWrapper<TypedValue2<String>> stringWrapper(String key, String value, String uid, String cuid) {
		TypedValue2<String> typedValue = buildString(key, value, uid, cuid);
		return new DataWrapper<>("t_v", typedValue);
	}

	/**
	 * Same as stringWrapper but with an int32 value; a new random id comes from the two-argument
	 * DataWrapper constructor.
	 */
	static DataWrapper<TypedValue2<Integer>> integerWrapper(String key, Integer value, String uid, String cuid) {
		TypedValue2<Integer> typedValue = buildInteger(key, value, uid, cuid);
		return new DataWrapper<>("t_v", typedValue);
	}

	static TypedValue2<Integer> buildInteger(String key, Integer integer, String uid, String cuid) {
		return new TypedValue2<>(key, "int32", integer, uid, cuid);
	}

	static TypedValue2<String> buildString(String key, String string, String uid, String cuid) {
		return new TypedValue2<>(key, "str", string, uid, cuid);
	}

	private final String key;

	private final String type;

	private final T value;

	private final String uid;

	private final String cuid;

	/**
	 * key, type and value are checked by Preconditions; uid and cuid are stored without a check
	 * and are written by TypedValueAdapter as they are.
	 */
	private TypedValue2(String key, String type, T value, String uid, String cuid) {
		Preconditions.checkNotNull(key);
		Preconditions.checkNotNull(type);
		Preconditions.checkNotNull(value);
		this.key = key;
		this.type = type;
		this.value = value;
		this.uid = uid;
		this.cuid = cuid;
	}

	String getKey() {
		return key;
	}

	String getType() {
		return type;
	}

	T getValue() {
		return value;
	}

	String getUid() {
		return uid;
	}

	String getCuid() {
		return cuid;
	}
}
