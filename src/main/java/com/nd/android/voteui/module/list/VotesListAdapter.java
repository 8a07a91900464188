/*
 * Binds a list of VoteInfo objects to rows of a list view. getView inflates a row or reuses a
 * recycled one, keeps the row's child views in a ViewHolder stored as the view tag, and then fills
 * in the cover icon, title, vote count, relative creation time and a status badge. setData only
 * swaps the list reference; the adapter never calls notifyDataSetChanged itself. getCount treats a
 * null list as empty, while getItem and getView expect the list to be set.
 */
package com.nd.android.voteui.module.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.votesdk.bean.VoteInfo;
import com.nd.android.voteui.R;
import com.nd.android.voteui.utils.ImageUtil;
import com.nd.smartcan.content.CsManager;

import java.util.Calendar;
import java.util.List;

public class VotesListAdapter extends BaseAdapter {

    /**
     * 24*60*60*1000 = 86,400,000 ms, which still fits in an int.
     */
    private static final int DAY_IN_MILLIS = (24
                                              * 60
                                              * 60
                                              * 1000);
    private Context             context;
    private List<VoteInfo>       data;

    public VotesListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VoteInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so the list never asks for views before setData is called.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookups happen only for new rows; recycled rows get their
        // holder back from the tag.
        if (view == null) {
            
            view = LayoutInflater.from(context).inflate(R.layout.vote_list_item_main, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.image_view);
            holder.title = (TextView) view.findViewById(R.id.title_text);
            holder.time = (TextView) view.findViewById(R.id.time_text);
            holder.count = (TextView) view.findViewById(R.id.num_text);
            holder.status = (TextView) view.findViewById(R.id.status_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        VoteInfo voteInfo = data.get(position);
        // Stays null when the vote has no cover images; only the first image is shown.
        String denId = null;
        if (voteInfo.getCoverImages() != null && voteInfo.getCoverImages().size() > 0) {
            denId = voteInfo.getCoverImages().get(0);
        }
        ImageUtil.getInstance().displayIcon(holder.icon, denId, CsManager.CS_FILE_SIZE.SIZE_120);
        holder.title.setText(voteInfo.getTitle());
        holder.count.setText(String.format(context.getResources().getString(R.string.vote_item_got_num),
                                           voteInfo.getVoteCount()));
        holder.time.setText(formatTime(voteInfo.getCreateAt()));
        // Every branch of setVoteStatus sets both the text and the background, so a recycled row
        // never keeps the previous item's badge.
        setVoteStatus(holder, voteInfo.getStatus());
        return view;
    }

    /**
     * Maps the status code to a badge: 1 and 2 are shown as not started, 3 as begun, 4 as paused,
     * 5 as ended, and any other value clears the text and makes the background transparent.
     */
    private void setVoteStatus(ViewHolder holder, int voteStatus) {
        switch (voteStatus) {
        case 1:
        case 2: {
            holder.status.setText(R.string.vote_list_status_notstarted);
            holder.status.setBackgroundResource(R.drawable.vote_list_status_notstarted);
            break;
        }
        case 3: {
            holder.status.setText(R.string.vote_list_status_begin);
            holder.status.setBackgroundResource(R.drawable.vote_list_status_begin);
            break;
        }
        case 4: {
            holder.status.setText(R.string.vote_list_status_pause);
            holder.status.setBackgroundResource(R.drawable.vote_list_status_pause);
            break;
        }
        case 5: {
            holder.status.setText(R.string.vote_list_status_end);
            holder.status.setBackgroundResource(R.drawable.vote_list_status_end);
            break;
        }
        default:
            holder.status.setText("");
            holder.status.setBackgroundColor(Color.TRANSPARENT);
        }
    }
    
    /**
     * Builds a relative-time label; negative timestamps give an empty string. For example, 90
     * minutes ago gives dayDiff = 5,400,000 / 86,400,000 = 0 and secondDiff = 5400, which is at
     * least HOUR, so the label is "1" plus the hours-before text; 10 days ago gives "10" plus the
     * days-before text; 800 days ago gives 800 / 365 = "2" plus the years-before text.
     */
    private String formatTime(long mUpdateTime) {
        if (mUpdateTime < 0) {
            return "";
        }
        Calendar current = Calendar.getInstance();
        Calendar itemTime = Calendar.getInstance();
        itemTime.setTimeInMillis(mUpdateTime);
        StringBuilder sb = new StringBuilder();
        // 比较时间大小
        if (itemTime.after(current)) {
            sb.append(context.getResources().getString(R.string.vote_from_future));
        } else {
            long dayDiff = (current.getTimeInMillis() - itemTime.getTimeInMillis())
                           / DAY_IN_MILLIS;
            // dayDiff 0 means less than 86,400,000 ms, so secondDiff is below DAY and one of the
            // three branches always matches.
            if (dayDiff == 0) {
                long secondDiff = (current.getTimeInMillis() - itemTime.getTimeInMillis()) / 1000;
                secondDiff = Math.max(0, secondDiff);
                int MINUTE = 60;
                int HOUR = 60 * 60;
                int DAY = 24 * 60 * 60;
                // Anything under a minute is shown through the minutes-inner format with the fixed
                // value 1.
                if (secondDiff < MINUTE) {
                    sb.append(String.format(context.getResources().getString(R.string.vote_minutes_inner), 1));
                
                } else if (secondDiff < HOUR) {
                    sb.append(secondDiff / MINUTE).append(context.getResources().getString(R.string.vote_minutes_before));
                } else if (secondDiff < DAY) {
                    sb.append(secondDiff / HOUR).append(context.getResources().getString(R.string.vote_hours_before));
                }

            } else if (dayDiff < 365) {
                sb.append(dayDiff).append(context.getResources().getString(R.string.vote_days_before));
            } else {
                // From 365 days up, the number appended is the whole year count.
                sb.append(dayDiff / 365).append(context.getResources().getString(R.string.vote_years_befor));
            }
        }

        return sb.toString();
    }
    
    /**
     * Caches the five child views of a row so that rebinding does no view lookups.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView  title;
        TextView  time;
        TextView  count;
        TextView status;
    }

}
