/*
 * A Callable that runs a repository call chosen by type. Type 0 returns whatever
 * ConnectionDetailsRepository.reload returns. Any other type does no work and returns
 * Boolean.TRUE.
 */
package tasks;

import java.util.concurrent.Callable;

import details.ConnectionDetailsRepository;

/** Background work built as (target, index): 0 reloads the connection details. */
public class RepositoryCallable implements Callable<Object> {
    public final Object target;
    public final int type;

    public RepositoryCallable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public Object call() throws Exception {
        switch (type) {
            case 0:
                return ((ConnectionDetailsRepository) target).reload();
        }
        return Boolean.TRUE;
    }
}
