package com.seltalix.ddf.database;

/**
 * Declares no fields or methods; only the type itself is available.
 */
public class VendorEntity {
}
