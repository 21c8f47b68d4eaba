/*
 * Makes a vertically scrolling RecyclerView move page by page, where one page is the
 * RecyclerView's height. TouchListener records the offset at finger-down. ScrollListener adds up
 * vertical scroll into scrollOffset and, when scrolling goes idle, fakes a fling. FlingListener
 * picks the target page from the start offset and the velocity, animates scrollBy toward it, then
 * reports the page. All three share scrollOffset and touchStartOffset, and recyclerView must be
 * assigned first because the page math divides by its height. Only VERTICAL acts, and the default
 * orientation is HORIZONTAL.
 */
package app.ui.callview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.device.DeviceUtils;

public class PageSnapper {

    public PageSelectedListener listener;       // 页面变换是的回调方法
    public RecyclerView recyclerView = null;
    public ScrollListener scrollListener = new ScrollListener();
    public FlingListener flingListener = new FlingListener();

    public int scrollOffset = 0;                // 滑动的偏移量
    public int touchStartOffset = 0;            // 第一个指尖落在屏幕时滚动偏移量，便于矫正确定翻页位置
    public Orientation orientation = Orientation.HORIZONTAL;
    public ValueAnimator animator = null;


    public TouchListener touchListener = new TouchListener();

    //页面变化
    public interface PageSelectedListener {
        void onPageSelected(int position);
    }


    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && orientation != Orientation.NULL) {
                scrollIdle(recyclerView);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only dy is counted. This includes the snap animator's own scrollBy calls, so the
            // offset stays current while it runs.
            scrollOffset += dy;
        }

        private void scrollIdle(RecyclerView recyclerView) {
            if (orientation != Orientation.VERTICAL) {
                return;
            }

            // 缓慢滑动停止时，滑动距离超过三分之一页则翻页，否则复原
            final boolean scrolledHalf = Math.abs(scrollOffset - touchStartOffset) > recyclerView.getHeight() / 3;
            final int velocity = scrolledHalf ? (scrollOffset - touchStartOffset < 0 ? -1000 : 1000) : 0;
            flingListener.onFling(0, velocity);
        }
    }


    public enum Orientation {
        HORIZONTAL,
        VERTICAL,
        NULL
    }


    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The offset at finger-down anchors page selection; returning false leaves the
                // touch for the RecyclerView to handle.
                touchStartOffset = scrollOffset;
            }
            return false;
        }
    }

    public class FlingListener extends RecyclerView.OnFlingListener {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            if (orientation == Orientation.NULL) {
                return false;
            }

            int offset = 0;

            if (orientation == Orientation.VERTICAL) {
                // Integer division gives the start page: an offset of 1850 with a height of 900 is
                // page 2.
                offset = touchStartOffset / recyclerView.getHeight();
            }

            if (orientation == Orientation.VERTICAL) {
                final int from = scrollOffset;
                // Only velocities past half of getScreenMaxPixels move to the next or previous
                // page, and by a single page at most.
                if (velocityY < -DeviceUtils.getScreenMaxPixels() / 2) {
                    offset--;
                } else if (velocityY > DeviceUtils.getScreenMaxPixels() / 2) {
                    offset++;
                }
                int dist = offset * recyclerView.getHeight();
                // Clamping at 0 keeps the target from going before the first page.
                if (dist < 0) {
                    dist = 0;
                }

                final int to = dist;
                // The animator is built once and reused. Later flings cancel it and retarget from
                // the current scrollOffset.
                if (animator == null) {
                    animator = new ValueAnimator();
                    animator = ValueAnimator.ofInt(from, to);
                    animator.setDuration(300);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // 刷新scrollOffset
                            final int value = (int) animation.getAnimatedValue();
                            if (orientation == Orientation.VERTICAL) {
                                // Scrolls by the gap between the animated value and the tracked
                                // offset, so the view ends exactly on the target even if earlier
                                // frames fell short.
                                recyclerView.scrollBy(0, value - scrollOffset);
                            }
                        }
                    });

                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (listener != null) {
                                int pos = 0;
                                if (orientation == Orientation.VERTICAL) {
                                    // The page comes from the final offset: 1800 / 900 = page 2.
                                    pos = scrollOffset / recyclerView.getHeight();
                                }
                                listener.onPageSelected(pos);
                            }
                        }
                    });
                } else {
                    // Cancelling a running animator also fires onAnimationEnd, so the listener can
                    // get the page where the interrupted snap stopped.
                    animator.cancel();
                    animator.setIntValues(from, to);
                }


                animator.start();
                // Returning true consumes the fling, so the RecyclerView does not run its own
                // fling scroll.
                return true;
            }
            return false;
        }
    }

}
