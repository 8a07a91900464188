/*
 * Hosts a drawing view and a row of swatches: five fixed colors, then a picker that opens a color
 * dialog, then an eraser. Every swatch click ends in setSelectSwitcher, which moves the selection
 * highlight, sets the mode and pushes the color or eraser state to the drawing view. The picker
 * dialog reports back through colorSwitchListener, which applies the color and selects the picker
 * swatch. The host methods mostly forward to the drawing view, and saveState and restoreState
 * carry color, mode and the current bitmap across a Bundle.
 */
package nd.com.handwrite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ChatViewScrawlContainer extends LinearLayout implements ChatWriteHost {
	/**
	 * Bounds that toBrushWidth clamps the incoming size to.
	 */
	private static final int MAX_SIZE = 100;
	private static final int MIN_SIZE = 0;
	/**
	 * These mode numbers are written to the Bundle and switched on in restoreState, so changing
	 * them would misread saved state.
	 */
	private static final int MODE_PEN = 0;
	private static final int MODE_PICKER = 1;
	private static final int MODE_ERASER = 2;
	private static final String KEY_COLOR = "COLOR";
	private static final String KEY_MODE = "MODE";
	private static final String KEY_CURRENT_BITMAP = "CURRENT_BITMAP";
	private static final int BASE_SIZE = 8;
	private ChatViewScrawl scrawlView;

	private Dialog colorDialog;
	private ChatViewColorPanel colorPanel;
	private int currentColor;
	private int mode = MODE_PEN;
	/**
	 * Swatch order follows this array, and the first entry is the one selected at start.
	 */
	private int[] colorResIds = { R.drawable.im_chat_doodle_circle_black,
			R.drawable.im_chat_doodle_circle_yellow, R.drawable.im_chat_doodle_circle_green,
			R.drawable.im_chat_doodle_circle_blue, R.drawable.im_chat_doodle_circle_red,
	};
	private ArrayList<ChatViewScrawlColorSwitcher> switchers;
	private ChatViewScrawlColorSwitcher selectedSwitcher;
	private ChatViewScrawlColorSwitcher pickerSwitcher;
	private ChatViewScrawlColorSwitcher eraserSwitcher;
	private OnClickListener switcherClickListener = new OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (v instanceof ChatViewScrawlColorSwitcher) {
				ChatViewScrawlColorSwitcher switcher = (ChatViewScrawlColorSwitcher) v;
				setSelectSwitcher(switcher);
			}
		}
	};
	/**
	 * The dialog and panel are built on the first click and reused after. show() runs before
	 * setContentView so the panel replaces the layout the AlertDialog installs when it is first
	 * created.
	 */
	private OnClickListener pickerClickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			if (colorDialog == null) {
				colorDialog = new AlertDialog.Builder(getContext()).create();
				colorPanel = new ChatViewColorPanel(getContext());
				colorPanel.setOnColorSwitchListener(colorSwitchListener);
			}
			colorDialog.show();
			colorPanel.setColor(currentColor);
			colorDialog.setContentView(colorPanel);
		}
	};
	private OnClickListener eraserClickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			setSelectSwitcher(eraserSwitcher);
		}
	};
	/**
	 * A color of 0 is stored in currentColor but not sent to the drawing view. In every case the
	 * picker swatch becomes selected and the dialog closes.
	 */
	private ColorSwitchListener colorSwitchListener = new ColorSwitchListener() {
		@Override
		public void onColorSwitch(final int color) {
			if (color != 0) {
				scrawlView.setCurrentColor(color);
			}
			currentColor = color;
			setSelectSwitcher(pickerSwitcher);
			if (colorDialog != null) {
				colorDialog.dismiss();
			}
		}
	};

	public ChatViewScrawlContainer(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ChatViewScrawlContainer(final Context context) {
		super(context);
		initViews();
	}

	/**
	 * Swatches are added in order (five colors, picker, eraser), so switchers ends with seven
	 * entries and index 0 is the first color. The drawing color is set to the same black resource
	 * as currentColor.
	 */
	private void initViews() {
		currentColor = getResources().getColor(R.color.im_chat_write_select_color_black);
		switchers = new ArrayList<ChatViewScrawlColorSwitcher>();
		LayoutInflater.from(getContext()).inflate(R.layout.im_chat_view_scrawl_container, this,
				true);
		LinearLayout llColorSwitcher = (LinearLayout) findViewById(R.id.llColorSwitcher);
		for (int color : colorResIds) {
			ChatViewScrawlColorSwitcher colorSwitcher = new ChatViewScrawlColorSwitcher(
					getContext());
			colorSwitcher.setDefaultColor(color);
			colorSwitcher.attachTo(llColorSwitcher);
			colorSwitcher.setOnClickListener(switcherClickListener);
			switchers.add(colorSwitcher);
		}
		pickerSwitcher = new ChatViewScrawlColorSwitcher(getContext());
		pickerSwitcher.setDefaultColor(R.drawable.im_chat_doodle_icon_color);
		pickerSwitcher.attachTo(llColorSwitcher);
		pickerSwitcher.setOnClickListener(pickerClickListener);
		switchers.add(pickerSwitcher);
		eraserSwitcher = new ChatViewScrawlColorSwitcher(getContext());
		eraserSwitcher.setDefaultColor(R.drawable.im_chat_doodle_icon_rubber);
		eraserSwitcher.attachTo(llColorSwitcher);
		eraserSwitcher.setOnClickListener(eraserClickListener);
		switchers.add(eraserSwitcher);

		selectedSwitcher = switchers.get(0);
		selectedSwitcher.setSelected(true);
		scrawlView = (ChatViewScrawl) findViewById(R.id.write_scrawl_view);
		scrawlView.setCurrentColor(getResources().getColor(
				R.color.im_chat_write_select_color_black));
	}

	/**
	 * A null switcher is ignored. The eraser is switched off on every call, so leaving eraser mode
	 * needs no extra step. Picker mode keeps the current color, and pen mode reads the color from
	 * the swatch only if it is in switchers.
	 */
	private void setSelectSwitcher(final ChatViewScrawlColorSwitcher switcher) {
		if (switcher != null) {
			selectedSwitcher.setSelected(false);
			// 0 turns the eraser off, 1 turns it on
			scrawlView.setEraserModule(0);
			if (switcher.equals(eraserSwitcher)) {
				mode = MODE_ERASER;
				scrawlView.setEraserModule(1);
			} else if (switcher.equals(pickerSwitcher)) {
				mode = MODE_PICKER;
			} else {
				mode = MODE_PEN;
				for (ChatViewScrawlColorSwitcher s : switchers) {
					if (s.equals(switcher)) {
						currentColor = switcher.getColor();
						scrawlView.setCurrentColor(currentColor);
						break;
					}
				}
			}
			// Runs last, so the old swatch is always deselected before the new one is highlighted.
			selectedSwitcher = switcher;
			selectedSwitcher.setSelected(true);
		}
	}

	/**
	 * Carries a chosen color; colorSwitchListener is handed to the picker panel through this type.
	 */
	public static interface ColorSwitchListener {
		public void onColorSwitch(int color);
	}

	@Override
	public void configureToolbar(final Toolbar toolbar, final MenuItem item) {
		toolbar.setTitle(R.string.im_chat_hand_write_scrawl);
		if (item != null) {
			BitmapUtils2.setMenuIcon(item, R.drawable.general_top_icon_writing);
			item.setTitle(R.string.im_chat_hand_write);
		}
	}

	/**
	 * Last background path that decoded; an equal path is skipped, and reset and clearAll clear it
	 * so the same image can load again.
	 */
	private String backgroundPath;

	@Override
	public void setBackgroundImage(final String path, final int topPadding) {
		// On OutOfMemoryError or a null bitmap, backgroundPath is left as it was, so the same path
		// can be tried again later.
		if (!TextUtils.isEmpty(path) && !path.equals(backgroundPath)) {
			try {
				Bitmap bg = BitmapUtils2.decodeBitmapForView(path, scrawlView, topPadding);
				if (bg != null) {
					backgroundPath = path;
					scrawlView.setBgBitmap(bg);
				}
			} catch (OutOfMemoryError e) {
				BitmapUtils2.showToastResId(getContext(),
						R.string.im_chat_hand_write_low_memory_background);
			}
		}
	}

	@Override
	public void reset() {
		backgroundPath = null;
		scrawlView.clearBackground();
	}

	@Override
	public Bitmap getBitmapOnSend() {
		return scrawlView.getBitmapOnSend();
	}

	@Override
	public void setShown(final boolean isShow) {
		if (isShow) {
			setVisibility(View.VISIBLE);
			scrawlView.onShow();
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void setSize(final int size) {
		scrawlView.setCurrentSize(toBrushWidth(size));
	}

	@Override
	public void clearAll() {
		backgroundPath = null;
		scrawlView.clearDrawing();
	}

	@Override
	public boolean hasContent() {
		return scrawlView.hasDrawing();
	}

	@Override
	public void saveState(final Bundle outState) {
		if (outState != null) {
			outState.putInt(KEY_COLOR, currentColor);
			outState.putInt(KEY_MODE, mode);
			Bitmap bitmap = scrawlView.getBitmapOnSend();
			if (bitmap != null && !bitmap.isRecycled()) {
				outState.putParcelable(KEY_CURRENT_BITMAP, bitmap);
			}
		}
	}

	@Override
	public void restoreState(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			currentColor = savedInstanceState.getInt(KEY_COLOR);
			mode = savedInstanceState.getInt(KEY_MODE);
			scrawlView.setCurrentColor(currentColor);
			switch (mode) {
			case MODE_ERASER:
				setSelectSwitcher(eraserSwitcher);
				break;
			case MODE_PEN:
				for (ChatViewScrawlColorSwitcher s : switchers) {
					if (s.getColor() == currentColor) {
						setSelectSwitcher(s);
						break;
					}
				}
				break;
			case MODE_PICKER:
				setSelectSwitcher(pickerSwitcher);
				break;
			}
			// A saved bitmap is handed to the drawing view only when saveState stored one.
			if (savedInstanceState.containsKey(KEY_CURRENT_BITMAP)) {
				Bitmap bitmap = savedInstanceState.getParcelable(KEY_CURRENT_BITMAP);
				scrawlView.setSavedBitmap(bitmap);
			}
		}
	}

	/**
	 * Clamps size to 0..100, then maps it to 8 + size/4 with integer division. So 60 gives 23, 7
	 * gives 9, 200 clamps to 100 and gives 33, and -5 clamps to 0 and gives 8.
	 */
	private int toBrushWidth(final int size) {
		int realSize = size;
		if (realSize > MAX_SIZE) {
			realSize = MAX_SIZE;
		} else if (realSize < MIN_SIZE) {
			realSize = MIN_SIZE;
		}
		return BASE_SIZE + realSize / 4;
	}
}
