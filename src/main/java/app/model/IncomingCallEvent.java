package app.model;

import app.contacts.ContactRepository;
import app.device.DeviceUtils;

public class IncomingCallEvent {
    public String contactId;
    public String contactName;
    public String number;

    /**
     * Contacts are matched on their number normalized the same way, and the first match wins.
     */
    public IncomingCallEvent(String key) {
        number = DeviceUtils.normalizePhoneNumber(key);

        // Stays empty when no contact's number matches, and so does contactName.
        String contactId = "";
        for(StringQuad contact : ContactRepository.getInstance().contacts){
            if(DeviceUtils.normalizePhoneNumber(contact.fourth).equals(number)){
                contactId = contact.first;
                break;
            }
        }
        this.contactId = contactId;

        String contactName = "";
        for(StringQuad contact : ContactRepository.getInstance().contacts){
            if(DeviceUtils.normalizePhoneNumber(contact.fourth).equals(number)){
                contactName = contact.third;
                break;
            }
        }
        this.contactName = contactName;
    }
}
