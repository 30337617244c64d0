/*
 * File entry in the scan results, carrying the file, its media type, a millisecond date inherited
 * from HETASH_ListItem and a selection flag. ScanPresenter builds it through Builder during a
 * walk, and it can also be made directly from a file and a flag. getType returns TYPE_ITEM so that
 * it can be told apart from header rows.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class HETASH_Item extends HETASH_ListItem implements Parcelable {
    /**
     * Android's Parcelable contract needs this static creator to rebuild items; it delegates to
     * the Parcel constructor.
     */
    public static final Creator<HETASH_Item> CREATOR = new Creator<HETASH_Item>() {
        public HETASH_Item createFromParcel(Parcel in) {
            return new HETASH_Item(in);
        }

        public HETASH_Item[] newArray(int size) {
            return new HETASH_Item[size];
        }
    };
    HETASH_FileType fileType;
    /**
     * Public and mutable, so a selection can be toggled on the item without rebuilding it.
     */
    public boolean isSelected;
    File file;

    private HETASH_Item(Builder builder) {
        this.fileType = builder.fileType;
        this.file = builder.file;
        this.date = builder.date;
        this.isSelected = builder.isSelected;
    }

    protected HETASH_Item(Parcel in) {
        this.fileType = HETASH_FileType.Image;
        // Reads back the single byte that writeToParcel writes, in the same position.
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Leaves fileType null and date 0, since only the file and the flag are set.
     */
    public HETASH_Item(File file, boolean isSelected) {
        this.file = file;
        this.isSelected = isSelected;
    }

    public File getFile() {
        return this.file;
    }

    public HETASH_FileType getFileType() {
        return this.fileType;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // One byte: 1 when selected, 0 otherwise.
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
    }

    public int describeContents() {
        return 0;
    }

    public int getType() {
        return TYPE_ITEM;
    }

    /**
     * Unset fields keep their defaults of 0, null and false, and build copies all four into the
     * item.
     */
    public static final class Builder {
        public long date;
        public File file;
        public HETASH_FileType fileType;
        public boolean isSelected;

        public Builder fileType(HETASH_FileType val) {
            this.fileType = val;
            return this;
        }

        public Builder file(File val) {
            this.file = val;
            return this;
        }

        public Builder date(long val) {
            this.date = val;
            return this;
        }

        public Builder isSelected(boolean val) {
            this.isSelected = val;
            return this;
        }

        public HETASH_Item build() {
            return new HETASH_Item(this);
        }
    }
}
