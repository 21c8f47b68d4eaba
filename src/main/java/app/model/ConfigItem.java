package app.model;

import app.contacts.ContactRepository;
import app.device.DeviceUtils;

public class ConfigItem {
    public String label;
    public String description;
    public String resolvedKey;

    /**
     * Contacts are matched on their number normalized like resolvedKey, and the first match wins.
     */
    public ConfigItem(String key) {
        resolvedKey = DeviceUtils.normalizePhoneNumber(key);

        // Stays empty when no contact's number matches, and so does description.
        String label = "";
        for(StringQuad contact : ContactRepository.getInstance().contacts){
            if(DeviceUtils.normalizePhoneNumber(contact.fourth).equals(resolvedKey)){
                label = contact.first;
                break;
            }
        }
        this.label = label;

        String desc = "";
        for(StringQuad contact : ContactRepository.getInstance().contacts){
            if(DeviceUtils.normalizePhoneNumber(contact.fourth).equals(resolvedKey)){
                desc = contact.third;
                break;
            }
        }
        this.description = desc;
    }
}
