/*
 * Shows the catalog entries of several condition groups as one flat run of cells, counting three
 * cells to a row. getCount sums every group's catalog size and cuts it to MAXROW rows while
 * showAll is false, and isHideMore tells the caller whether cells are hidden. getView recycles a
 * ViewHolder, whose populateView maps the flat position back to a group and an index through
 * getCourseCatalogInfo. A click stores that index as the group's selection, redraws, and passes
 * the catalog id to the listener. setDatas only swaps the list, so callers must call
 * notifyDataSetChanged after it.
 */
package com.nd.hy.android.elearning.view.cloudcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class EleCloudCourseConditionAdapter extends BaseAdapter {
	private Context mContext;
	private List<CloudCourseSearchConditionItem> datas;
	private LayoutInflater layoutInflater;
	private final static int MAXROW = 6;// 最大显示6行，多余的数据暂时不显示
	/**
	 * False by default, so the cap in getCount and the result of isHideMore apply until
	 * setShowAll(true) is called; neither setter refreshes the list itself.
	 */
	private boolean showAll = false;
	private OnSelectChangeListener onSelectChangeListener;

	public interface OnSelectChangeListener {
		/**
		 * Called with the id of the newly selected catalog, and only when a click changes a
		 * group's selection.
		 */
		public void OnSelectChangeListener(String id);
	}

	public EleCloudCourseConditionAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
		datas = new ArrayList<>();
	}

	@Override
	public int getCount() {
		int itemCount = 0;
		// Every group must return a non-null catalog list, since its size is read without a check;
		// the same holds in isHideMore and getCourseCatalogInfo.
		for (CloudCourseSearchConditionItem courseSearchConditionItem : datas) {
			List<CatalogsItem> catalogs = courseSearchConditionItem.getCatalogs();
			itemCount += catalogs.size();
		}
		// Caps the list at MAXROW rows unless showAll is set. The row test here is itemCount / 3 +
		// 1, while isHideMore rounds the row count up; both agree on whether cells are hidden.
		// With 18 items, this caps at 18 cells and isHideMore returns false.
		if (!showAll && itemCount / 3 + 1 > MAXROW) {
			itemCount = MAXROW * 3;
		}
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ele_common_condition_item, null);
			viewHolder = new ViewHolder(convertView);
		} else {
			// The holder was stored as the view's tag by the ViewHolder constructor.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.populateView(position);

		return convertView;
	}

	/**
	 * Maps a flat position to its group and to the index within that group by keeping a running
	 * end offset. With groups of 4 and 5 catalogs, position 6 falls past the first end (4) and
	 * before the second (9), giving index 6 - 4 = 2 in the second group. Returns null when the
	 * position is at or beyond the total.
	 */
	private CatalogPosition getCourseCatalogInfo(int position) {
		CatalogPosition catalogPosition = null;
		int postEnd = 0;
		for (CloudCourseSearchConditionItem courseSearchConditionItem : datas) {
			List<CatalogsItem> catalogs = courseSearchConditionItem.getCatalogs();
			int postStart = postEnd;
			postEnd += catalogs.size();
			if (position < postEnd) {
				catalogPosition = new CatalogPosition(courseSearchConditionItem, position - postStart);
				break;
			}
		}
		return catalogPosition;
	}

	/**
	 * The list is kept by reference and must not be null, because getCount iterates it.
	 */
	public void setDatas(List<CloudCourseSearchConditionItem> datas) {
		this.datas = datas;
	}

	/**
	 * True when collapsed and the catalog total needs more than MAXROW rows. For example, 21
	 * items make 7 rows, which is more than 6.
	 */
	public boolean isHideMore() {
		int itemCount = 0;
		for (CloudCourseSearchConditionItem courseSearchConditionItem : datas) {
			List<CatalogsItem> catalogs = courseSearchConditionItem.getCatalogs();
			itemCount += catalogs.size();
		}
		// Rounds up: 19 items give (19 + 2) / 3 = 7 rows.
		int curRow = (itemCount + 2) / 3;
		return !showAll && curRow > MAXROW;
	}

	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
		this.onSelectChangeListener = onSelectChangeListener;
	}

	/**
	 * Pairs a condition group with the index of one of its catalogs, as found by
	 * getCourseCatalogInfo.
	 */
	class CatalogPosition {
		private CloudCourseSearchConditionItem conditionItem;
		private int index;

		public CatalogPosition(CloudCourseSearchConditionItem conditionItem, int index) {
			this.conditionItem = conditionItem;
			this.index = index;

		}

		public CloudCourseSearchConditionItem getConditionItem() {
			return conditionItem;
		}

		public int getIndex() {
			return index;
		}

	}

	public class ViewHolder {
		private TextView mTvCondition;
		private View mVBottomLine;

		public ViewHolder(View root) {
			root.setTag(this);
			mTvCondition = (TextView) root.findViewById(R.id.ele_tv_condition);
			mVBottomLine = root.findViewById(R.id.ele_v_bottom_line);

		}

		public void populateView(int position) {
			// This is the capped count, so the last-row test below treats the last three shown
			// cells as the end.
			int itemCount = getCount();
			CatalogPosition courseCatalogInfo = getCourseCatalogInfo(position);
			if (courseCatalogInfo == null) {
				return;
			}
			final CloudCourseSearchConditionItem curseSearchConditionItem = courseCatalogInfo.getConditionItem();
			final int index = courseCatalogInfo.getIndex();
			final List<CatalogsItem> catalogs = curseSearchConditionItem.getCatalogs();
			int catalogSize = catalogs.size();
			if (catalogs == null || index >= catalogSize) {
				return;
			}
			CatalogsItem catalogsItem = catalogs.get(index);
			if (catalogsItem != null) {
				final String value = catalogsItem.getTitle();
				if(value != null){
					mTvCondition.setVisibility(View.VISIBLE);
					mTvCondition.setText(value);
					// The selected index gets a fixed colour; the others use a colour state list
					// that changes with the view's state.
					if (curseSearchConditionItem.getSelectPos() == index) {
						mTvCondition.setTextColor(mContext.getResources().getColor(R.color.ele_blue_fifthly));
					} else {
						mTvCondition.setTextColor(mContext.getResources().getColorStateList(R.color.ele_font_black_blue_change_selector));
					}
					mTvCondition.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clicking the already selected index does nothing except send the
							// analytics event, which fires on every click.
							if (curseSearchConditionItem.getSelectPos() != index) {
								curseSearchConditionItem.setSelectPos(index);
								notifyDataSetChanged();
								if (onSelectChangeListener != null && curseSearchConditionItem.getCatalogs() != null && index < curseSearchConditionItem.getCatalogs().size()) {
									onSelectChangeListener.OnSelectChangeListener(curseSearchConditionItem.getCatalogs().get(index).getId());
								}
							}
							UmengAnalyticsUtils.eventPublicFliter(mContext, value);
						}
					});
				} else {
					mTvCondition.setVisibility(View.INVISIBLE);
				}
			}
			
			// Shows the bottom line under the last three cells of a group, except within the last
			// three cells overall. With groups of 6 and 5 (11 cells), position 4 is index 4 of the
			// first group (4 >= 3) and 4 < 8, so the line shows; position 9 is index 3 of the
			// second group, but 9 < 8 fails, so the line is hidden.
			if (position < itemCount - 3 && index >= catalogSize - 3) {
				mVBottomLine.setVisibility(View.VISIBLE);
			} else {
				mVBottomLine.setVisibility(View.INVISIBLE);
			}

		}

	}
}
