/*
 * A custom title bar that inflates its own layout into itself and exposes a back button, a left
 * text label, a centre title and a right image button. A single onClick method takes taps from all
 * three clickable children and sends each one, by view id, to the matching optional listener. The
 * show and hide methods switch the back button and left label between VISIBLE and GONE, so the
 * layout reflows around them.
 */
package solrorix.com.ble.bloodglucosemeter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solrorix.com.ble.bloodglucosemeter.R;

public class TopTitleBar extends RelativeLayout implements View.OnClickListener {

	private ImageButton imageButton_image, image_more;
	private TextView tv_title, textView;

	private OnTopBackClickListener onTopBackListener;
	private OnTopLeftTitleClickListener onTopLeftTitleClickListener;

	public void setOnTopMoreListener(OnTopMoreClickListener onTopMoreListener) {
		this.onTopMoreListener = onTopMoreListener;
	}

	private OnTopMoreClickListener onTopMoreListener;

	public void setOnTopBackListener(OnTopBackClickListener onTopBackListener) {
		this.onTopBackListener = onTopBackListener;
	}

	public TopTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TopTitleBar(Context context) {
		super(context);
		initView();
	}

	private void initView() {

		// attachToRoot is true, so the returned view is this layout itself, and the lookups below
		// search its newly added children.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_top_bar, this, true);
		imageButton_image = (ImageButton) view
				.findViewById(R.id.top_bar_ngvi_image);
		imageButton_image.setOnClickListener(this);
		textView = (TextView) view.findViewById(R.id.top_left_title);
		tv_title = (TextView) view.findViewById(R.id.top_bar_navi_title);
		textView.setOnClickListener(this);
		image_more = (ImageButton) view.findViewById(R.id.top_bar_navi_mor);
		image_more.setOnClickListener(this);
	}

	public void setRightImage(int resImage) {
		image_more.setImageResource(resImage);
	}

	/**
	 * Takes a string resource id rather than text, and resolves it through the view's context.
	 */
	public void setTitle(int title) {
		tv_title.setText(getContext().getString(title));
	}

	public void showLeftTitle() {
		textView.setVisibility(VISIBLE);
	}

	public void HideLeftTitle() {
		textView.setVisibility(GONE);
	}

	public void setLeftTitle(String title) {
		textView.setText(title);
	}

	@Override
	public void onClick(View v) {
		// Each branch checks its listener for null, so a tap on a child with no registered
		// listener does nothing.
		switch (v.getId()) {
		case R.id.top_bar_ngvi_image:
			if (onTopBackListener != null) {
				onTopBackListener.onTopBackClick(v);
			}
			break;
		case R.id.top_left_title:
			if (onTopLeftTitleClickListener != null) {
				onTopLeftTitleClickListener.onTopLeftTtitleClick(v);
			}
			break;
		case R.id.top_bar_navi_mor:
			if (onTopMoreListener != null) {
				onTopMoreListener.onTopImageBtnClick(v);
			}
			break;
		default:
			break;
		}
	}

	public static interface OnTopBackClickListener {
		public void onTopBackClick(View view);
	}

	public static interface OnTopLeftTitleClickListener {
		public void onTopLeftTtitleClick(View view);
	}
	
	public static interface OnTopMoreClickListener {
		public void onTopImageBtnClick(View view);
	}

	public void setOnTopLeftTitleClickListener(
			OnTopLeftTitleClickListener onTopLeftTitleClickListener) {
		this.onTopLeftTitleClickListener = onTopLeftTitleClickListener;
	}

	/**
	 * GONE rather than INVISIBLE, so the button gives up its space in the layout.
	 */
	public void hideNavigate() {
		imageButton_image.setVisibility(GONE);
	}

	public void showNavigate() {
		imageButton_image.setVisibility(VISIBLE);
	}
}
