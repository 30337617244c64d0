/*
 * Lets a presenter attach to a view of type V and later detach from it.
 */
package jay.hetansh.recoverphotosvideosalldatarecovery.recovery;

public interface IPresenter<V extends IView> {
    void takeView(V view);
    void dropView();
}
