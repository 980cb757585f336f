package com.welritec.antares;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.LinkedList;

/**
 * The phone's contacts as [name, phone digits] pairs, so that the ad list can show the contact's
 * name for an ad's phone.
 */
public class PhonesList {

    public static LinkedList<String[]> contactsArray = new LinkedList<>();

    /** Refills contactsArray from the contacts; the caller holds READ_CONTACTS. */
    public static void readContacts(Context context) {
        contactsArray.clear();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Ads carry the phone as digits only, such as "79011234567" for "+7 901 123-45-67".
            contactsArray.add(new String[]{cursor.getString(0), cursor.getString(1).replaceAll("\\D", "")});
        }
        cursor.close();
    }
}
