package com.belberio.sdk.music.finder;

/**
 * A track that the finder collected, as handed to {@link MusicFinderManager.EventCallback}.
 */
public class CollectedTrack {
}
