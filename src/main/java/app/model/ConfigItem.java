package app.model;

import app.contacts.ContactRepository;
import app.device.DeviceUtils;
import app.model2.StringQuad;

public class ConfigItem {
    public String label;
    public String description;
    public String resolvedKey;

    /**
     * Contacts are matched on the raw key, not resolvedKey, and the first match wins.
     */
    public ConfigItem(String key) {
        resolvedKey = DeviceUtils.normalizePhoneNumber(key);

        // Stays empty when no contact's fourth field equals key, and so does description.
        String label = "";
        for(StringQuad contact : ContactRepository.getInstance().contacts){
            if(contact.fourth.equals(key)){
                label = contact.first;
                break;
            }
        }
        this.label = label;

        String desc = "";
        for(StringQuad contact : ContactRepository.getInstance().contacts){
            if(contact.fourth.equals(key)){
                desc = contact.third;
                break;
            }
        }
        this.description = desc;
    }
}
