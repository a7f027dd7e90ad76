package com.belberio.sdk.music.finder;

/**
 * The stored content of a collected track row ("c_t").
 */
class TrackData {
}
