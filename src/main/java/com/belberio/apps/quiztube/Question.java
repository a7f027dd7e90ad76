/*
 * Holds one quiz question read by Gson: a video id under the key ytid, title, artist, thumbnail, a
 * list of integer timers and the possible answers. Each Answer in the list is deserialized with
 * the same Gson rules.
 */
package com.belberio.apps.quiztube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question {

    @SerializedName("id")
    private String id;

    /**
     * The JSON key is ytid while the field and getter use the longer name youtubeId.
     */
    @SerializedName("ytid")
    private String youtubeId;

    @SerializedName("title")
    private String title;

    @SerializedName("artist")
    private String artist;

    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * Values are deserialized as boxed Integer, so a JSON null entry stays null in the list.
     */
    @SerializedName("timers")
    private List<Integer> timers;

    @SerializedName("answers")
    private List<Answer> answers;

    public Question() {
        // nothing
    }

    public String getId() {
        return id;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<Integer> getTimers() {
        return timers;
    }

    public List<Answer> getAnswers() {
        return answers;
    }
}
