/*
 * Shared parent for the local storages: each subclass passes its mime type, and the data source is
 * always fixed to LOCAL.
 */
package com.britevex.contacts2.storage.local;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.StorageBase;

public abstract class LocalStorageBase extends StorageBase {

    public LocalStorageBase(DataMimeType mimeType) {
        super(mimeType, ContactDataSource.LOCAL);
    }

}
