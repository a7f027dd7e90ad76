/*
 * Describes one grade of answer: an identifier, a time ratio and a color string. It can be built
 * directly, filled by Gson from the short JSON keys, or restored from a Parcel. getColor parses
 * the stored string on every call. getLabel turns the identifier into a localized label.
 */
package com.belberio.apps.quiztube.solorunner;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.crashlytics.android.Crashlytics;
import com.belberio.apps.quiztube.R;
import com.google.gson.annotations.SerializedName;

/**
 * Type of success of an answer.
 * <p>
 * id : Identifier of this success
 */
public class SuccessType implements Parcelable {

    /**
     * Shared instance for a bad answer; TimerCardView compares against it by reference, so a copy
     * with the same identifier restored from a Parcel or JSON does not match.
     */
    public static final SuccessType BAD = new SuccessType("success-bad", -1f, "#ff0000");

    @SerializedName("id")
    private String identifier;

    @SerializedName("tp")
    private float timeRatio;

    @SerializedName("co")
    private String color;

    public SuccessType() {
    }

    public SuccessType(String identifier, float timeRatio, String color) {
        this.identifier = identifier;
        this.timeRatio = timeRatio;
        this.color = color;
    }

    public String getIdentifier() {
        return identifier;
    }

    public float getTimeRatio() {
        return timeRatio;
    }

    public int getColor() {
        // Color.parseColor turns "#ff0000" into opaque red, 0xFFFF0000, and throws
        // IllegalArgumentException for a string it cannot parse.
        return Color.parseColor(color);
    }

    public String getLabel(Context context) {
        String result;
        // A null identifier makes this string switch throw a NullPointerException.
        switch (this.identifier) {
            case "success-perfect":
                result = context.getString(R.string.success_type_perfect);
                break;
            case "success-great":
                result = context.getString(R.string.success_type_great);
                break;
            case "success-good":
                result = context.getString(R.string.success_type_good);
                break;
            case "success-bad":
                result = context.getString(R.string.success_type_bad);
                break;
            default:
                // Unknown identifiers are logged to Crashlytics and shown with the "ok" label
                // rather than failing.
                Crashlytics.log("Error durring map String - successtype : id unknow -> '" + this.identifier + "'");
                result = context.getString(R.string.success_type_ok);
                break;
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (identifier, ratio, color) must match the read order in the Parcel
        // constructor, or the fields are restored into the wrong places.
        dest.writeString(this.identifier);
        dest.writeFloat(this.timeRatio);
        dest.writeString(this.color);
    }

    protected SuccessType(Parcel in) {
        this.identifier = in.readString();
        this.timeRatio = in.readFloat();
        this.color = in.readString();
    }

    public static final Creator<SuccessType> CREATOR = new Creator<SuccessType>() {
        @Override
        public SuccessType createFromParcel(Parcel source) {
            return new SuccessType(source);
        }

        @Override
        public SuccessType[] newArray(int size) {
            return new SuccessType[size];
        }
    };
}
