/*
 * An outer holder for DictCode, a county entry with a numeric id and a text name that can travel
 * in a Parcel. writeToParcel writes id and then text, and the Parcel constructor reads them back
 * in the same order, so the two must stay matched.
 */
package com.mivilor.main.sam.detail.view.wheelview;

import android.os.Parcel;
import android.os.Parcelable;

/** The county tags the detail screen's area chooser lists. */
public class TagCloudView {

    /** One county: its id and its name. */
    public static class DictCode implements Parcelable {
        public long id;
        public String text;

        public DictCode() {
        }

        protected DictCode(Parcel in) {
            id = in.readLong();
            text = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match the reading constructor: the long first, then the string.
            dest.writeLong(id);
            dest.writeString(text);
        }

        /**
         * Android looks up this CREATOR field to rebuild DictCode instances and arrays of them
         * from a Parcel.
         */
        public static final Creator<DictCode> CREATOR = new Creator<DictCode>() {
            @Override
            public DictCode createFromParcel(Parcel in) {
                return new DictCode(in);
            }

            @Override
            public DictCode[] newArray(int size) {
                return new DictCode[size];
            }
        };
    }
}
