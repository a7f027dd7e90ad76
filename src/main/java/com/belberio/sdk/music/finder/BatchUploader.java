package com.belberio.sdk.music.finder;

import java.util.List;

interface BatchUploader {

	/**
	 * @return true once the batch has reached the server, so its rows can be deleted.
	 */
	boolean send(List<DataWrapper> batch);

	void setDebugMode(boolean enable);
}
