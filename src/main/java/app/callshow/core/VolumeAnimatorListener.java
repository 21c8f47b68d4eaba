package app.callshow.core;

import android.animation.ValueAnimator;
import android.media.AudioManager;

// Applies the animated value to the music stream volume.
public final class VolumeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int restoreVolume;

    public VolumeAnimatorListener(int volume) {
        restoreVolume = volume;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast holds because RingerController builds this animator with ValueAnimator.ofInt.
        int currentVolume = (Integer) valueAnimator.getAnimatedValue();
        try {
            RingerController.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume, 0);
        }
        catch (Exception ex) {
            // On failure the ramp stops and the volume jumps straight to restoreVolume, which
            // RingerController passes in as the ramp's end value; if that is refused too, the
            // volume is left as it is.
            valueAnimator.cancel();
            try {
                RingerController.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        restoreVolume, 0);
            } catch (Exception ignored) {
            }
        }
        int streamVolume = RingerController.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
