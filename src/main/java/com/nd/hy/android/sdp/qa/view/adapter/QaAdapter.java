/*
 * Lists plain strings in a RecyclerView with one TextView per row and reports taps through an
 * OnItemClickListener with the tapped adapter position. The strings are copied once in the
 * constructor, and no method replaces them afterwards.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class QaAdapter extends RecyclerView.Adapter<QaAdapter.QaViewHolder> {

	private List<String> mDatas;

	public QaAdapter(List<String> datas) {
		// The list must not be null, since the ArrayList copy constructor throws on it; later
		// changes to the caller's list are not seen.
		mDatas = new ArrayList<>(datas);
	}

	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public QaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false gives the row the parent's layout
		// parameters without adding it twice.
		View view = LayoutInflater.from(AppContextUtil.getContext()).inflate(R.layout.ele_qa_list_item_module, parent, false);
		QaViewHolder holder = new QaViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(QaViewHolder holder, int position) {
		holder.nameText.setText(mDatas.get(position));
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	class QaViewHolder extends RecyclerView.ViewHolder {

		private TextView nameText;

		public QaViewHolder(final View itemView) {
			super(itemView);
			bindViews(itemView);
			// Checked once per holder, so a listener set after rows exist never reaches those
			// rows.
			if (onItemClickListener != null) {
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClickListener.onItemClick(v, getAdapterPosition());
					}
				});
			}
		}

		private void bindViews(final View view) {
			nameText = (TextView) view.findViewById(R.id.tv_object_name);
		}
	}
}
