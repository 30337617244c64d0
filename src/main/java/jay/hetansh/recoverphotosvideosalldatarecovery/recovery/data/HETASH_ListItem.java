/*
 * Base of rows in the scan list: each row has a millisecond date and reports either TYPE_HEADER or
 * TYPE_ITEM from getType.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data;

public abstract class HETASH_ListItem {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    protected long date;

    public abstract int getType();

    public long getDate() {
        return this.date;
    }
}
