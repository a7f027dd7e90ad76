/*
 * Unchecked error that SoloMatchManagerImpl throws when a match is read or ended while none is
 * running.
 */
package com.belberio.apps.quiztube.match;

public class MatchNotStartedException extends RuntimeException {

    public MatchNotStartedException() {
        super();
    }

    public MatchNotStartedException(String detailMessage) {
        super(detailMessage);
    }

}
