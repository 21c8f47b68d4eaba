package app.callshow.core;

// Event posted with the result of a call show list sync.
public class SyncResultEvent {
    /**
     * True only when a fetched response parsed; a failed request, another status than 200 or an
     * unreadable answer posts false.
     */
    public boolean success;

    public SyncResultEvent(boolean success) {
        this.success = success;
    }
}
