package app.callshow.core;

// Event posted with the result of a call show list sync.
public class SyncResultEvent {
    /**
     * True only when a fetched response parsed. A non-2xx response posts no event at all.
     */
    public boolean success;

    public SyncResultEvent(boolean success) {
        this.success = success;
    }
}
