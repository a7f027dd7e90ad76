/*
 * Parcelable carrier of a user id and match id, so that the pair can be passed between Android
 * components. writeToParcel and the private Parcel constructor must handle the two strings in the
 * same order, userId then matchId. CREATOR is the entry point the platform uses to rebuild
 * instances from a parcel.
 */
package com.belberio.apps.quiztube.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.belberio.apps.quiztube.util.Preconditions;

public class GameIntent implements android.os.Parcelable {

    public static final Parcelable.Creator<GameIntent> CREATOR = new Parcelable.Creator<GameIntent>() {
        public GameIntent createFromParcel(Parcel source) {
            return new GameIntent(source);
        }

        public GameIntent[] newArray(int size) {
            return new GameIntent[size];
        }
    };

    private final String userId;

    private final String matchId;

    public GameIntent(String userId, String matchId){
        Preconditions.checkNotNull(userId);
        Preconditions.checkNotNull(matchId);
        this.userId = userId;
        this.matchId = matchId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMatchId(){
        return matchId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(matchId);
    }

    /**
     * Skips the null checks of the public constructor, so the fields hold whatever strings the
     * parcel contains, in the order they were written.
     */
    private GameIntent(Parcel parcel){
        this.userId = parcel.readString();
        this.matchId = parcel.readString();
    }
}
