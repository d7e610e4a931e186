/*
 * Column names for phone number and is-primary, a projection for phone data rows.
 */
package com.telbevia.main;

import android.provider.ContactsContract;

interface ContactColumns {
    public static final String[] columns = new String[]{
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.IS_PRIMARY
    };
}
