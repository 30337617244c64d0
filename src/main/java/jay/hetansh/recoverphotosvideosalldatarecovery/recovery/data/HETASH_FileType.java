/*
 * Media kinds that a found file is classed as, stored on each item.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.recovery.data;

public enum HETASH_FileType {   Image, Video
}
