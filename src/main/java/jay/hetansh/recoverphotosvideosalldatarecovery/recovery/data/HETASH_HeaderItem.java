/*
 * Month-separator row in the grouped list: its date is the month start it labels, and getType
 * returns TYPE_HEADER so it can be told apart from file items.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data;

public class HETASH_HeaderItem extends HETASH_ListItem {
    private HETASH_HeaderItem(Builder builder) {
        date = builder.date;
    }

    public int getType() {
        return TYPE_HEADER;
    }

    public static final class Builder {
        public long date;

        public Builder date(long val) {
            this.date = val;
            return this;
        }

        public HETASH_HeaderItem build() {
            return new HETASH_HeaderItem(this);
        }
    }
}
