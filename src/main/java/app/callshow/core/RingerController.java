/*
 * Silences the ring while a call show plays its video sound, and puts the ring back afterwards.
 * setSilenced(true) saves the music volume, ramps music from 0 up to the ring volume scaled to the
 * music range, and mutes the ring stream. setSilenced(false) restores the saved music volume and
 * unmutes the ring using wasMuted and savedRingerMode from the true call, so the calls are meant
 * to pair. keepSilent turns both into no-ops, and the static audioManager is shared with
 * VolumeAnimatorListener, which applies the ramp.
 */
package app.callshow.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import app.cache.PreferenceStore;
import app.contacts.SimCardStore;
import app.device.DeviceUtils;

import com.spark.show.flash.cn.base.MyApplication;

// The RingerController class manages audio volume for ringing during calls,
// including functions to check SIM card configurations and control ringtone playback.
public class RingerController {
    public static AudioManager audioManager;
    /**
     * Records whether the ring stream was already muted before silencing; if so, restoring does
     * not unmute it.
     */
    public boolean wasMuted;
    public boolean keepSilent;
    /**
     * -1 means no ringer mode has been saved yet.
     */
    public int savedRingerMode = -1;
    /**
     * True while the ring is silenced for the video's sound, so the overlay knows to unmute the
     * video and to restore the ringer when it closes.
     */
    public boolean started;

    /**
     * The one rule for the video's sound: the "video sound" setting, on unless switched off.
     */
    public static boolean canPlay() {
        return PreferenceStore.getInstance().getBoolean("gbrujsdhf_gfergja", true);
    }

    public final void setSilenced(final boolean ringing) {

        if (keepSilent) {
            return;
        }
        started = ringing;

        AudioManager manager = ((AudioManager) MyApplication.instance.getSystemService(Context.AUDIO_SERVICE));
        // The static field must be set before the ramp starts, since VolumeAnimatorListener reads
        // it.
        if (audioManager == null) {
            audioManager = ((AudioManager) MyApplication.instance.getSystemService(Context.AUDIO_SERVICE));
        }

        if (ringing) {
            // The ring level comes from a saved preference and falls back to the current ring
            // volume.
            int ringerVolume = PreferenceStore.getInstance().getPrefs("android_current_ring_volume").getInt("android_current_ring_volume", audioManager.getStreamVolume(AudioManager.STREAM_RING));
            int maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxMusicVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            PreferenceStore.getInstance().putInt("android_current_music_coluem", musicVolume);

            // Scales the ring level into the music range: ring 5 of 7 with a music maximum of 15
            // gives 5 × 15 / 7 = 10 after integer division. A zero ring maximum skips the ramp to
            // avoid dividing by zero.
            if (maxRingVolume != 0) {
                final int to = (ringerVolume * maxMusicVolume) / maxRingVolume;
                // Raises music from 0 to that level over one second, so the video sound fades in.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, to);
                valueAnimator.setDuration(1000);
                valueAnimator.setInterpolator(new LinearInterpolator());
                valueAnimator
                        .addUpdateListener(
                                new VolumeAnimatorListener(to));
                valueAnimator.start();
            }
        } else {
            int currentMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Falls back to the current level when no music volume was saved.
            int musicVolume = PreferenceStore.getInstance().getPrefs("android_current_music_coluem").getInt("android_current_music_coluem", currentMusicVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
            currentMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        // mute the ring stream
        if (ringing) {

            //Call ringtone volume adjustment.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                manager.setStreamMute(AudioManager.STREAM_RING, true);
            }
            else {
                wasMuted = manager.isStreamMute(AudioManager.STREAM_RING);

                {
                    manager.adjustStreamVolume(AudioManager.STREAM_RING,
                            AudioManager.ADJUST_MUTE,
                            AudioManager.FLAG_ALLOW_RINGER_MODES);
                }

                // Skipped on systems flagged by the DeviceUtils check. Only a normal ringer is
                // switched to silent, leaving vibrate or silent as they are, and music is unmuted
                // so the video can be heard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DeviceUtils.isXiaomiSystem()) {
                    try {
                        // Save the ringer mode, silence a normal ringer and unmute music.
                        savedRingerMode = manager.getRingerMode();

                        if (savedRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                            manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                    } catch (Exception e) {
                        Log.e("blockCall", "keepSilence e:" + e.getMessage());
                    }
                }
            }

        } else {

            //Ringtone volume recovery
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                manager.setStreamMute(AudioManager.STREAM_RING, false);
            }
            else {
                // A ring that was muted before silencing stays muted, and its ringer mode is left
                // alone.
                if (!wasMuted) {
                    manager.adjustStreamVolume(AudioManager.STREAM_RING,
                            AudioManager.ADJUST_UNMUTE,
                            AudioManager.FLAG_ALLOW_RINGER_MODES);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!DeviceUtils.isXiaomiSystem()) {
                            try {
                                // -1 is not a valid ringer mode, so with none saved the ringer
                                // goes back to normal.
                                if (savedRingerMode == -1) {
                                    savedRingerMode = AudioManager.RINGER_MODE_NORMAL;
                                }

                                // setRingerMode can throw when the app may not change Do Not
                                // Disturb; the error is logged and ignored.
                                manager.setRingerMode(savedRingerMode);
                            } catch (Exception e) {
                                Log.e("blockCall", "keepSilence e:" + e.getMessage());
                            }
                        }
                    }
                }
            }

            int streamVolume = manager.getStreamVolume(AudioManager.STREAM_RING);
        }
    }

    /**
     * True only for a phone marked dual-SIM with slot 2 filled and slot 1 empty; missing
     * preferences count as false.
     */
    public static boolean isSingleSlot2Only() {
        return SimCardStore.pref.getBoolean("caller_pref_is_double_sim_phone", false)
                && SimCardStore.pref.getBoolean("caller_pref_card_slot_2_is_inserted", false)
                && !SimCardStore.pref.getBoolean("caller_pref_card_slot_1_is_inserted", false);
    }

}
