package app.ui.callview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.callshow.core.CallShowStore;
import app.callshow.core.RingerController;
import app.contacts.CircleCropTransformation;
import app.contacts.ContactRepository;
import app.model.IncomingCallEvent;
import app.model.AnswerCallEvent;
import app.model.HangUpCallEvent;
import app.view.BaseOverlay;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.data.model.CallShowData;
import com.spark.show.flash.cn.ui.MyVideoView;

import org.greenrobot.eventbus.EventBus;

public class IncomingCallOverlay extends BaseOverlay {
    public TextView nameView;

    public MyVideoView videoView;
    public ImageView avatarView, rejectButton, acceptButton;
    public IncomingCallEvent callState;

    public RingerController audioState;


    /**
     * Moves the view vertically between direction*10 and -direction*10 pixels once a second,
     * repeating forever; opposite directions make the two buttons swing in opposite phase.
     */
    public Animation createShakeAnimation(final int cycleCount, int direction) {
        Animation mShakeAnim = new TranslateAnimation(0, 0, direction * 10, -1 * 10 * direction);
        mShakeAnim.setInterpolator(new CycleInterpolator(cycleCount));
        mShakeAnim.setDuration(1000);
        mShakeAnim.setRepeatCount(Animation.INFINITE);
        return mShakeAnim;
    }

    @Override
    public void init() {
        acceptButton = (ImageView) findView(R.id.iv_accept);
        rejectButton = (ImageView) findView(R.id.iv_reject);
        videoView = (MyVideoView) findView(R.id.videoView);
        avatarView = (ImageView) findView(R.id.iv_icon);
        nameView = (TextView) findView(R.id.tv_name);

        acceptButton.startAnimation(createShakeAnimation(-1, -1));
        rejectButton.startAnimation(createShakeAnimation(-1, 1));

        // Both buttons post their event (answer: AnswerCallEvent, hang up: HangUpCallEvent) before
        // dismissing the overlay.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new AnswerCallEvent());
                dismiss();
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new HangUpCallEvent());
                dismiss();
            }
        });

        // Falls back to the default show when none is stored for the number; if that is also
        // null, the video gets an empty path.
        CallShowData callShow = CallShowStore.getInstance().loadShowByKey(callState.number);
        if (callShow == null) {
            callShow = CallShowStore.getInstance().getDefaultShow();
        }
        videoView.setLoop(true);
        videoView.setVideoPath(callShow == null ? "" : callShow.videoUrl);
        videoView.start();
        videoView.setStatusChangeListener(new MyVideoView.VideoStatusListener() {
            @Override
            public void onPrepared(MyVideoView view) {
                // The video is muted on the music stream unless the ringer was silenced for its
                // sound; a null player is skipped.
                if (!audioState.started && null != view.mediaPlayer) {
                    view.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    view.mediaPlayer.setVolume(0, 0);
                }
            }

            @Override
            public void onError(int what, int extra) {
            }
        });

        final Context appContext = this.context;
        final String number = callState.contactId;
        final ImageView target = avatarView;
        // Loads the photo of the contact callState.contactId with a circle crop, passing
        // ic_default_avatar twice.
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(appContext)
                .load(ContactRepository.getInstance().loadPhoto(appContext, number))
                .transform(new CircleCropTransformation())
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar);
        drawableRequestBuilder.into(target);

        // Shows the contact name, or the number when it is null or empty.
        nameView.setText(TextUtils.isEmpty(callState.contactName) ? callState.number : callState.contactName);
    }
}
