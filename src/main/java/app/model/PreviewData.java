/*
 * Carries one clock's list entry between fragments as a Parcelable. writeToParcel writes the id,
 * name and colour in that order, and CREATOR reads them back in the same order to rebuild an equal
 * object.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the clock list: the clock's id (1..4), its name and the card colour of its page.
 */
public final class PreviewData implements Parcelable {
    public final int clockId;
    public final String clockName;
    public final String colorHex;

    public PreviewData(int clockId, String clockName, String colorHex) {
        this.clockId = clockId;
        this.clockName = clockName;
        this.colorHex = colorHex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no keys, so this write order must match the reads in createFromParcel.
        dest.writeInt(clockId);
        dest.writeString(clockName);
        dest.writeString(colorHex);
    }

    public static final Creator<PreviewData> CREATOR = new Creator<PreviewData>() {
        @Override
        public PreviewData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the two strings come back as name, then
            // colour.
            return new PreviewData(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public PreviewData[] newArray(int size) {
            return new PreviewData[size];
        }
    };
}
