/*
 * Marker interface with no methods, used as the bound for a presenter's view type.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.recovery;

public interface IView {
}
