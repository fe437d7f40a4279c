package color.call.caller.screen.callerscreen.phonethemes.flash.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ContactBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's contacts and joins each with what the app stores for it (portrait, theme).
 */
public final class ContactLookup {

    private static final String[] PROJECTION = {
            Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI
    };

    /**
     * One bean per contact, with its first number, sorted by name. Contacts that use the given
     * theme are marked selected.
     */
    public static List<ContactBean> listContacts(Context context, ThemeBean theme) {
        return readContacts(context, theme, null);
    }

    /**
     * As listContacts; with a number, only the contacts that have it among their numbers, each with
     * that number.
     */
    private static List<ContactBean> readContacts(Context context, ThemeBean theme, String number) {
        Map<String, ContactBean> contacts = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, PROJECTION,
                null, null, Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                String contactId = cursor.getString(0);
                if (contactId == null || contacts.containsKey(contactId)
                        || (number != null && !PhoneNumberUtils.compare(number, cursor.getString(2)))) {
                    continue;
                }
                ContactBean contact = new ContactBean(contactId, cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), null);
                ContactBean stored = DaoAccess.findContactById(contactId);
                if (stored != null) {
                    if (!TextUtils.isEmpty(stored.portraitUri)) {
                        contact.portraitUri = stored.portraitUri;
                    }
                    contact.themeId = stored.themeId;
                }
                contact.isSelected = theme != null && TextUtils.equals(contact.themeId, theme.id);
                contacts.put(contactId, contact);
            }
        }
        return new ArrayList<>(contacts.values());
    }

    /**
     * The contact whose number matches; an unknown caller gives a bean with no id that shows the
     * number.
     */
    public static ContactBean findContactByNumber(Context context, String number) {
        if (!TextUtils.isEmpty(number)) {
            // any of a contact's numbers, not only the first that listContacts keeps
            List<ContactBean> found = readContacts(context, null, number);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return new ContactBean(null, number, number, null, null);
    }
}
