/*
 * Reads the device's contacts once into a shared singleton and derives alphabetical index data
 * from them. Building the repository starts the load. Each contact with a phone number becomes one
 * row per number, holding id, index letter, name and stripped number. The rows are sorted by
 * letter, stored, and grouped by buildSections, which marks the data loaded and tells the
 * listener. Screens can also look up numbers by name and fetch contact photos, which are cached
 * per contact id.
 */
package app.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;
import android.util.Log;

import com.spark.show.flash.cn.base.MyApplication;

import app.ad.task.AppExecutor;
import app.model.StringPair;
import app.model.StringQuad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ContactRepository {
    public static ContactRepository instance;

    /**
     * Lazily creates the one shared instance under a class lock; the first call is the one that
     * starts the contact load.
     */
    public static ContactRepository getInstance() {
        if (instance == null) {
            synchronized (ContactRepository.class) {
                if (instance == null) {
                    instance = new ContactRepository();
                }
            }
        }
        return instance;
    }

    public interface OnSectionsChangedListener {
        void onSectionsChanged(ArrayList<StringPair> sections);
    }

    /**
     * One entry per contact and phone number, sorted by index letter; filled once when loading
     * finishes and empty until then.
     */
    public ArrayList<StringQuad> contacts = new ArrayList<>();
    /**
     * One (index letter, name) pair per run of equal names in contacts; rebuilt by buildSections.
     */
    public ArrayList<StringPair> sections = new ArrayList<>();
    public OnSectionsChangedListener listener;
    /**
     * Set by buildSections; stays false if loading throws, and in that case no listener is ever
     * called.
     */
    public boolean loaded;

    /**
     * A listener set after loading gets the current sections at once, empty when the phone has no
     * contacts; one set earlier gets them from buildSections.
     */
    public void setListener(OnSectionsChangedListener value) {
        listener = value;
        if (loaded) {
            listener.onSectionsChanged(sections);
        }
    }

    /**
     * A closing screen lets go of its listener, if it is still the one set, so this singleton
     * does not keep the screen. Creates no repository.
     */
    public static void removeListener(OnSectionsChangedListener value) {
        if (instance != null && instance.listener == value) {
            instance.listener = null;
        }
    }

    public ContactRepository() {
        // Loading is handed to AppExecutor.execute as a Runnable; contacts, sections and loaded
        // change only when that Runnable reaches its end.
        AppExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //读取本地通讯录
                ContentResolver cr = MyApplication.instance.getContentResolver();
                Cursor cursor = null;
                try {
                    // Only contact ids are read here; the phones and the names each take one more
                    // Data query per contact.
                    cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID}, null, null, null);
                    ArrayList<StringQuad> contactItems = new ArrayList<>();
                    if (null != cursor && cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                ArrayList<String> phones = (ArrayList<String>) queryContactData(cr, contactId, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                                // Contacts without a number are left out entirely.
                                if (!phones.isEmpty()) {
                                    ArrayList<String> names = (ArrayList<String>) queryContactData(cr, contactId, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                                    // Both lists hold only non-empty strings, so name is never
                                    // empty and charAt(0) below is in range; a contact without a
                                    // name is listed under its first number.
                                    String name = names.isEmpty() ? phones.get(0) : names.get(0);

                                    for (String phone : phones) {
                                        Log.d("phone=", phone);
                                        StringQuad item = new StringQuad();
                                        item.first = contactId;
                                        item.third = name;
                                        // Spaces and hyphens are removed, so "12 34-56" is stored
                                        // as "123456".
                                        item.fourth = phone.replaceAll(" ", "").replaceAll("-", "");
                                        char ch = name.charAt(0);
                                        // Chinese characters are replaced by their pinyin, others are kept as they are
                                        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(ch);
                                        // A character counts as Chinese only inside the CJK block
                                        // U+4E00 to U+9FA5 with at least one pinyin reading, or
                                        // when it is U+3007, which is given the syllable LING.
                                        boolean isChinese = ('\u4e00' <= ch && ch <= '\u9fa5' && pinyins != null && pinyins.length > 0) || '\u3007' == ch;
                                        String pinyin = isChinese
                                                ? (ch == '\u3007' ? "LING" : pinyins[0])
                                                : String.valueOf(ch);
                                        // Only the first letter of the reading is kept,
                                        // upper-cased: a name whose first character reads zhang1
                                        // gets Z, and "bob" gets B.
                                        String initial = String.valueOf(pinyin.toUpperCase().charAt(0));
                                        ch = initial.charAt(0);
                                        // Anything that is not a Latin letter here, such as a
                                        // digit or "+" from a number used as the name, is filed
                                        // under "#".
                                        if (ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z') {
                                            item.second = initial;
                                        } else
                                            item.second = "#";
                                        contactItems.add(item);
                                    }
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                    // Closed empty too, e.g. on a phone with no contacts.
                    if (cursor != null) cursor.close();

                    // The rows of one contact stay next to each other after this sort, because
                    // they were added one after another with the same letter.
                    Collections.sort(contactItems, new ContactComparator(ContactRepository.this));
                    contacts.addAll(contactItems);
                    buildSections(contactItems);
                } catch (Exception e) {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Exact, case-sensitive match on the name. Rows of different contacts with the same name all
     * contribute, and the result is empty before loading finishes.
     */
    public ArrayList<String> getPhonesByName(String name) {
        ArrayList<String> phones = new ArrayList<>();
        for (StringQuad item : contacts) {
            if (item.third.equals(name)) {
                phones.add(item.fourth);
            }
        }
        return phones;
    }

    /**
     * Adds one section per run of equal names in the sorted list, holding the initial and the
     * name. Names Amy, Amy, Bob give (A, Amy), (B, Bob). The same name appearing in separate runs
     * gives two sections. The listener hears an empty list too.
     */
    public final void buildSections(ArrayList<StringQuad> contacts) {
        sections.clear();
        for (int i = 0; i < contacts.size(); i++) {
            StringPair section = new StringPair();
            if (i == 0) {
                section.first = contacts.get(i).second;
                section.second = contacts.get(i).third;
                sections.add(section);
            } else if (!contacts.get(i).third.equals(contacts.get(i - 1).third)) {
                section.first = contacts.get(i).second;
                section.second = contacts.get(i).third;
                sections.add(section);
            }
        }
        loaded = true;
        if (listener != null)
            listener.onSectionsChanged(sections);
    }


    /**
     * Photo bytes keyed by contact id, shared across instances and filled by loadPhoto.
     */
    public static Map<String, byte[]> photoCache = new HashMap<>();

    public byte[] loadPhoto(Context context, String id) {
        byte[] photo = photoCache.get(id);
        // A missing, null or empty entry counts as not cached, so the provider is asked again.
        if (photo != null && photo.length > 0) {
            return photo;
        }

        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            // Reads the blob of the contact's photo Data row, with the id passed as a selection
            // argument; only the first row is used.
            cursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[]{CommonDataKinds.Photo.PHOTO}, "contact_id=? AND mimetype='vnd.android.cursor.item/photo'", new String[]{String.valueOf(id)}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int phIndex = cursor.getColumnIndex(CommonDataKinds.Photo.PHOTO);
                    photo = cursor.getBlob(phIndex);
                    photoCache.put(id, photo);
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Without a photo row, or after a failure, this returns what the cache held, which is null
        // or an empty array.
        return photo;
    }


    /**
     * 查询联系人数据
     *
     * @param componentName 不同种类数据的内容类型;
     *                      ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
     *                      ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
     */
    public final List<String> queryContactData(ContentResolver resolver, String id, String componentName) {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Phone.NUMBER is the shared data1 column, which for a structured-name row holds the
            // display name, so one projection serves both kinds of data.
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=? AND " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + "='" + componentName + "'", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        // Values stored as other types are skipped, and so are empty strings.
                        if (cursor.getType(index) == Cursor.FIELD_TYPE_STRING) {
                            String number = cursor.getString(index);
                            if (!TextUtils.isEmpty(number)) {
                                list.add(number);
                            }
                        }

                    } while (cursor.moveToNext());
                }
            }
            // Closed empty too, e.g. for a contact without a name or number.
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // A failure yields what was collected before it, possibly an empty list; the exception
        // never reaches the caller.
        return list;
    }
}
