/*
 * Looks up a phone number in the device contacts through PhoneLookup's filter URI and returns the
 * display name, the contact URI, the photo URI or a decoded photo. getPersonUri is the shared
 * step: it takes the first match's _ID and appends it to Contacts.CONTENT_URI, and both photo
 * methods build on its result. When nothing matches, each method returns null. The two query
 * methods log any exception and also return null.
 */
package com.selvifen.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ContactUtils
{
    static final String LOG_TAG = "ContactUtils";

    public static String getContactDisplayNameByNumber(Context aContext, String number)
    {
        // The number is encoded so that characters such as '+' or '#' stay within one path
        // segment.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String name = null;
        Cursor contactLookup = null;

        try {
            ContentResolver cr = aContext.getContentResolver();
            contactLookup = cr.query(uri,
                    new String[] {BaseColumns._ID, PhoneLookup.DISPLAY_NAME }, null, null, null);

            // Because getCount was checked, moveToNext lands on the first row; if several contacts
            // share the number, only the first one's name is used.
            if (contactLookup != null && contactLookup.getCount() > 0)
            {
                contactLookup.moveToNext();
                name = contactLookup.getString(contactLookup.getColumnIndex(PhoneLookup.DISPLAY_NAME));
            }

        }catch (Exception exp){
            // The failure is only logged, and the name stays null; a missing contacts permission
            // surfaces this way.
            Log.d(LOG_TAG, exp.getMessage(), exp);
        }finally{
            if ( contactLookup!=null) contactLookup.close();
        }//try
        return name;

    }//getContactDisplayNameByNumber

    static Uri getPersonUri(Context aContext, String number)
    {
        Uri aRtn = null;
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

        ContentResolver cr = aContext.getContentResolver();
        Cursor contactLookup = null;

        try {
            contactLookup = cr.query(uri, new String[] {BaseColumns._ID}, null, null, null);

            // moveToFirst is false on an empty cursor, so a number with no contact yields null.
            if (contactLookup != null && contactLookup.moveToFirst())
            {
                String id = contactLookup.getString(0);
                aRtn = Uri.withAppendedPath(Contacts.CONTENT_URI, id);
            }

        }catch (Exception exp){
            Log.d(LOG_TAG, exp.getMessage(), exp);
        }finally{
            if ( contactLookup!=null) contactLookup.close();
        }//try
        return aRtn;

    }//getPersonUri

    public static Uri getPhotoUri(Context aContext, String number)
    {
        Uri aRtn = null;
        Uri aPersonUri = getPersonUri(aContext, number);
        if (aPersonUri!=null){
            // Appends the photo subdirectory, so a contact URI ending in /contacts/42 becomes
            // /contacts/42/photo.
            aRtn = Uri.withAppendedPath(aPersonUri, Contacts.Photo.CONTENT_DIRECTORY);

        }//if
        return aRtn;

    }//getPhotoUri

    public static BitmapDrawable getPhoto(Context aContext, String number)
    {
        BitmapDrawable img = null;
        ContentResolver aContentResolver = aContext.getContentResolver();
        Uri aPersonUri = getPersonUri(aContext, number);
        if (aPersonUri!=null){
            // The platform returns null for a contact without a photo, which leaves img null.
            InputStream aStream = Contacts.openContactPhotoInputStream(aContentResolver, aPersonUri);
            if( aStream!=null ){
                // The drawable decodes the stream in its constructor, so the stream can be closed
                // straight after; a failure to close is only logged.
                img = new BitmapDrawable(aContext.getResources(), aStream);
                try {
                    aStream.close();
                } catch (IOException exp) {
                    Log.d(LOG_TAG, exp.getMessage(), exp);
                }
            }
        }
        return img;

    }//getPhoto

}//class
