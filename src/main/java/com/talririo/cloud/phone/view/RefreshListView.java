/*
 * A ListView with a pull-down refresh header. Touch events drive a small state machine (click,
 * pull, release, loading) that changes the header's top padding and swaps its arrow, text and
 * spinner views. Releasing past a threshold calls the refresh listener and shows the loading
 * header, and completeRefresh brings it back to rest. The list registers itself as its own scroll
 * listener, forwards calls to any listener given through setOnScrollListener, and uses fling
 * events to pin the list at position 0. Static getters give other classes the header view and the
 * current state.
 */
package com.talririo.cloud.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talririo.icab.TianYi.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AnimationFactory;
import unnamed.HeaderHideListener;
import unnamed.RefreshClickListener;
import unnamed.OnRefreshListener;

/**
 *	刷新的ListView实现
 */
@SuppressLint({
	"NewApi", "SimpleDateFormat"
})
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = "PullToRefreshListView";

	// Resting state, set by resetHeader and setClickToRefresh; resetHeader does nothing when the
	// state already has this value.
	private static final int STATE_CLICK = -1;//弹起，点击刷新时使用

	private static final int STATE_PULL = 0x2;//下拉更新

	private static final int STATE_RELEASE = 0x3;//释放更新

	// Public so callers can compare it with getState; while in this state, move events leave the
	// header unchanged and a release does not refresh again.
	public static final int STATE_LOADING = 0x4;//正在加载

	private LayoutInflater inflater;

	/** 顶部的头部视图 */
	private RelativeLayout headerView;

	/** 头部文字描述 */
	private TextView tipText;

	/** 下拉箭头 */
	private ImageView arrowImage;

	/** 刷新旋转的图标 */
	private ProgressBar progressBar;

	/** 最后更新的时间 */
	private TextView timeText;

	/** 头部原始的上内边距 */
	private int initialPaddingTop;

	/** 是否处于下拉过程中 */
	boolean pulling = false;

	/** 手指按下时的Y值 */
	private int startY;

	/** 当前刷新状态 */
	private int state;

	/** 是否允许下拉刷新 */
	private boolean pullEnabled = true;

	// Outside listener that onScroll and onScrollStateChanged forward to, since the superclass
	// only ever holds this list as its listener.
	private AbsListView.OnScrollListener scrollListener;

	/** 刷新监听器 */
	private OnRefreshListener refreshListener;

	/** 惯性滚动到顶部后是否保持在第零个位置 */
	private boolean scrollFlag;

	// Last value passed to onScrollStateChanged, read by onScroll to tell drags from flings.
	private int scrollState;

	/**
	 * * 向上翻转的动画
	 */
	private RotateAnimation rotateUpAnimation;

	/** 向下翻转的动画 */
	private RotateAnimation rotateDownAnimation;

	/** 头部的高度 */
	private int headerHeight;

	/** 下拉过程中松开刷新状态的阙值 */
	private int pullThreshold;

	// All three constructors end in initView, so the header exists before any touch or scroll
	// event arrives.
	public RefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	// Returns the live header view of the given list.
	public static RelativeLayout getHeaderView(RefreshListView listView) {
		return listView.headerView;
	}

	@SuppressLint("NewApi")
	private void initView(Context context) {
		// The up and down rotations are exact inverses, 0 to -180 and -180 to 0 degrees around the
		// image centre, and fillAfter holds the arrow at its end angle between swaps.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		LinearInterpolator lir = new LinearInterpolator();
		rotateUpAnimation.setInterpolator(lir);
		rotateUpAnimation.setDuration(300);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(lir);
		rotateDownAnimation.setDuration(300);
		rotateDownAnimation.setFillAfter(true);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is passed as parent only for layout params, with attachToRoot false;
		// addHeaderView below attaches the header.
		headerView = (RelativeLayout) inflater.inflate(
				R.layout.pull_to_refresh_header, this, false);
		tipText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);
		timeText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);
		arrowImage.setMinimumHeight(50);
		// 设置点击可刷新
		RefreshClickListener refreshClickListener = new RefreshClickListener(
				this, null);
		headerView.setOnClickListener(refreshClickListener);
		// Read before any padding change, so resetHeaderPadding and the threshold use the layout's
		// own top padding as their baseline.
		initialPaddingTop = headerView.getPaddingTop();
		// Starts as loading so that resetHeader at the end sees a different state and actually
		// hides the header views and sets STATE_CLICK.
		state = STATE_LOADING;
		addHeaderView(headerView);
		// Registers with the superclass directly because this class's setOnScrollListener only
		// stores an outside listener.
		super.setOnScrollListener(this);
		// 测量头部的高度
		measureView(headerView);
		// measureView has just run, so the measured height is valid even though the header has not
		// been laid out.
		headerHeight = headerView.getMeasuredHeight();
		// setOverScrollMode can be absent on old platforms; the NoSuchMethodError is caught and
		// logged.
		try {
			setOverScrollMode(OVER_SCROLL_ALWAYS);
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		}
		// 阙值为头部原始上内边距加上10dp
		pullThreshold = (int) (initialPaddingTop + 10 * getResources().getDisplayMetrics().density);
		resetHeader();
	}

	// Runs only for moves at least pullThreshold below the down point. While position 0 is visible
	// it switches between PULL and RELEASE as the header top crosses pullThreshold; otherwise it
	// resets the header. In both cases it then sets the top padding from the finger travel.
	private void updateHeaderOnMove(MotionEvent event) {
		// a pull during a refresh leaves the loading header as it is
		if (pulling && state != STATE_LOADING) {

			// The header's top edge plus its current top padding is what gets compared with the
			// threshold.
			int top = headerView.getTop() + headerView.getPaddingTop();
			if (getFirstVisiblePosition() == 0) {

				arrowImage.setVisibility(View.VISIBLE);
				timeText.setVisibility(View.VISIBLE);
				tipText.setVisibility(View.VISIBLE);
				// Each branch also requires a different state, so the arrow animation starts once
				// per crossing rather than on every move.
				if (top >= pullThreshold && state != STATE_RELEASE) {
					tipText.setText(R.string.IBOXREFRESH_RELEASE);
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateUpAnimation);
					state = STATE_RELEASE;
				} else if ((top <= pullThreshold) && (state != STATE_PULL)) {
					tipText.setText(R.string.IBOXREFRESH_PULL);
					// Coming from the resting state the arrow has no animation and sits at 0
					// degrees, so no down rotation is played.
					if (state != STATE_CLICK) {
						arrowImage.clearAnimation();
						arrowImage.startAnimation(rotateDownAnimation);
					}
					state = STATE_PULL;
				}
			} else {
				resetHeader();
			}
			// Padding follows the finger at 1/1.7 of its travel after subtracting the header
			// height. For example, startY 100, y 400 and header 60 give (400-100-60)/1.7 = 141; a
			// negative result falls back to the original top padding.
			int change = (int) ((event.getY() - startY - headerHeight) / 1.7);
			if (change < 0) {
				change = initialPaddingTop;
			}
			headerView.setPadding(headerView.getPaddingLeft(), change,
					headerView.getPaddingRight(), headerView.getPaddingBottom());
		}
	}

	// Measures a view that has not been laid out yet. Width comes from its layout width against a
	// zero parent spec. Height is exact when positive and unspecified otherwise, so a wrap_content
	// header reports its natural height.
	private void measureView(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public static int getState(RefreshListView listView) {
		return listView.state;
	}

	private void resetHeaderPadding() {
		headerView.setPadding(headerView.getPaddingLeft(), initialPaddingTop,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	// Returns the header to the hidden resting state. It is skipped entirely when the state is
	// already STATE_CLICK, so a later call does not hide what setClickToRefresh has shown.
	private void resetHeader() {
		if (state != STATE_CLICK) {
			state = STATE_CLICK;
			resetHeaderPadding();
			// The arrow image is set again because startLoading replaces it with a null drawable.
			arrowImage.setImageResource(R.drawable.ic_pulldown_refresh);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			timeText.setVisibility(View.GONE);
		}
	}

	/** 设置最后更新时间，非空时显示当前时间 */
	public void setUpdateTime(CharSequence lastUpdated) {
		// Any non-null argument is ignored and replaced by the current time, formatted with
		// FRESH_DATA_FORMAT inside the IBOX_UPDATE_TIME template; null sets empty text.
		if (lastUpdated != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(getResources()
					.getString(R.string.FRESH_DATA_FORMAT));
			Date date = new Date();
			String time = sdf.format(date);
			lastUpdated = String.format(
					getContext().getString(R.string.IBOX_UPDATE_TIME), time);
		}
		timeText.setText(lastUpdated);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	public boolean isPullEnabled() {
		return pullEnabled;
	}

	// Shows the loading header at its original padding, with the spinner and loading text visible
	// and the arrow and time hidden. It does not call the listener, so on its own it changes only
	// the view.
	public void startLoading() {
		resetHeaderPadding();
		arrowImage.setVisibility(View.GONE);
		arrowImage.setImageDrawable(null);
		timeText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);
		tipText.setText(R.string.IBOXCLOUD_LOADING);
		state = STATE_LOADING;
	}

	/** 设置更新时间并对头部播放消失动画 */
	public void hideHeader(CharSequence lastUpdated) {
		// The time text is updated before the animation starts; what happens when the animation
		// ends is up to HeaderHideListener.
		setUpdateTime(lastUpdated);
		Animation disapperAnimation = AnimationFactory.createAlphaAnimation(1, 0.4f);
		// 设置动画监听
		disapperAnimation.setAnimationListener(new HeaderHideListener(this));
		// 开始动画
		headerView.startAnimation(disapperAnimation);
	}

	// The listener runs before the header switches to loading, so an exception from it skips
	// startLoading.
	public void triggerRefresh() {
		Log.d(TAG, "onRefresh");
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
		startLoading();
	}

	// Shows the click prompt and makes the tip text clickable too, besides the header listener set
	// in initView.
	public void setClickToRefresh() {

		state = STATE_CLICK;
		tipText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		tipText.setText(R.string.IBOXREFRESH_CLICK);
		// 设置点击可刷新
		RefreshClickListener refreshClickListener = new RefreshClickListener(
				this, null);
		tipText.setOnClickListener(refreshClickListener);
	}

	/** 刷新结束，条目回到第零个位置，刷新状态回到 STATE_CLICK */
	public void completeRefresh() {
		Log.d(TAG, "onRefreshComplete");
		// A positive header bottom means part of the header is still on screen, so the list is
		// redrawn and moved back to position 0 before the reset.
		int top = headerView.getBottom();
		if (top > 0) {
			invalidateViews();
			setSelection(0);
		}
		resetHeader();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * 惯性滚动到顶部时停留在第零个位置
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fling handling applies only when the finger is not dragging or a refresh is loading. A
		// fling that reaches item 0 while not loading pins the list at 0 and sets scrollFlag,
		// which keeps it pinned until the scroll goes idle or a touch clears the flag.
		if (scrollState != SCROLL_STATE_TOUCH_SCROLL || state == STATE_LOADING) {
			if (scrollState == SCROLL_STATE_FLING && firstVisibleItem == 0
					&& state != STATE_LOADING) {
				setSelection(0);
				scrollFlag = true;
			} else if (scrollFlag && scrollState == SCROLL_STATE_FLING) {
				setSelection(0);
			}
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// The parameter named state hides the refresh state field; only scrollState is written
		// here.
		this.scrollState = state;
		if (scrollState == SCROLL_STATE_IDLE) {
			scrollFlag = false;
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, state);
		}
	}

	/**
	 * 监听触屏事件，实现下拉刷新逻辑
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pullEnabled) {
			return super.onTouchEvent(event);
		}
		// Any touch ends the fling pin set in onScroll.
		scrollFlag = false;
		boolean ret = true;
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) event.getY();
			// A pull can start only from a down made while position 0 is visible; pulling then
			// stays true until the up.
			if (getFirstVisiblePosition() == 0 && !pulling) {
				pulling = !pulling;
			}
			break;

		case MotionEvent.ACTION_UP:
			// On release at position 0 it refreshes when the padding reached the threshold in
			// RELEASE. It leaves the header alone when the header is fully shown below the top,
			// and otherwise hides it and jumps back to position 0.
			if (getFirstVisiblePosition() == 0 && state != STATE_LOADING) {
				if (headerView.getPaddingTop() >= pullThreshold
						&& state == STATE_RELEASE) {
					// 触发刷新
					triggerRefresh();
				} else if (headerView.getBottom() >= headerHeight
						&& headerView.getTop() > 0) {
					// 头部完全露出时保持不变
				} else {
					resetHeader();
					setSelection(0);
				}
			}
			pulling = false;
			break;

		case MotionEvent.ACTION_MOVE:
			// With a top padding of 0 on a density-2 screen the threshold is 20 px, so header
			// updates begin 20 px below the down point.
			int change = y - startY;
			if (change >= pullThreshold) {
				updateHeaderOnMove(event);
			}
			break;
		}
		// The superclass still gets every event, so the list scrolls normally during a pull; its
		// exceptions are logged and true is returned.
		try {
			ret = super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	// Stores the listener rather than registering it; the list stays its own scroll listener and
	// forwards calls from onScroll and onScrollStateChanged.
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}
}
