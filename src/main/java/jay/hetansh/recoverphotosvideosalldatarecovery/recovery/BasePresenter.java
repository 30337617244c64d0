package jay.hetansh.recoverphotosvideosalldatarecovery.recovery;

import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the running Rx subscription. dropView detaches the view and
 * disposes the subscription.
 */
public abstract class BasePresenter<V extends IView> implements IPresenter<V> {
    protected V view;
    protected Disposable disposable;

    public void takeView(V view) {
        this.view = view;
    }

    public void dropView() {
        this.view = null;
        if (this.disposable != null) {
            this.disposable.dispose();
        }
    }

    protected boolean isViewAvailable() {
        return this.view != null;
    }
}
