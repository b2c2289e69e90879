/*
 * An immutable pair handed to the lookup code: one CompositeDisposable that collects its
 * subscriptions, and the RepositoryHolder that gives it the vendor repository. The owner disposes
 * the CompositeDisposable.
 */
package viewmodel;

import di.RepositoryHolder;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/** What the vendor lookup needs: its subscriptions and the repository. */
public class LookupDependencies {
    public final CompositeDisposable disposables;
    public final RepositoryHolder repositoryHolder;

    public LookupDependencies(CompositeDisposable disposables, RepositoryHolder repositoryHolder) {
        this.disposables = disposables;
        this.repositoryHolder = repositoryHolder;
    }
}
