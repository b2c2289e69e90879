/*
 * Wraps one VendorRepository given at construction; it has no other state or behaviour.
 */
package di;

import data.VendorRepository;

/** Holds the vendor lookup's repository. */
public class RepositoryHolder {
    public final VendorRepository repository;

    public RepositoryHolder(VendorRepository repository) {
        this.repository = repository;
    }
}
