/*
 * Holds one static flag, false by default; ChannelFetcher.getInstance locks on this class.
 */
package app.startup.channel.api;

public class ChannelFlags {
    public static boolean enabled;
}
