package com.zenlenor.bikepuzzlegamesforboys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell's piece of the picture; it knows the cell it belongs in when the puzzle is solved.
 */
public class Tile implements Parcelable {

    final int mHome;

    Tile(int home) {
        mHome = home;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mHome);
    }

    public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator<Tile>() {
        public Tile createFromParcel(Parcel in) {
            return new Tile(in.readInt());
        }

        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };
}
