/*
 * Lists comments, each row showing the text with emotion rendering, a readable creation time, and
 * the author's name and avatar. getUserFromUC looks up the author on each bind, off the main
 * thread. Because holders are recycled while lookups run, a result is applied only if the holder
 * still shows the same comment. A long press on a row is passed, with the row's position, to the
 * listener set through addOnItemLongClickListener.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    private Context mContext;
    /**
     * Kept by reference; getItemCount reads its size, so the owner notifies after changing it.
     */
    private ArrayList<Comment> data;
    private OnItemLongClickListener mOnItemLongClickListener;

    public CommentAdapter(Context context, ArrayList<Comment> data) {
        this.mContext = context;
        this.data = data;
    }

    /**
     * Replaces any earlier listener; one is required before any row is long-pressed.
     */
    public void addOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }


    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_item_comment, parent, false);
        CommentViewHolder holder = new CommentViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        //用户名和头像根据评论作者的uc id从UC模块中获取
        final Comment comment = data.get(position);
        getUserFromUC(holder, comment);
        CommonUtils.setTextWithEmotion(holder.contentView, comment.getDescription());
        String time = comment.getCreateTime();
        // The time is parsed as an ISO-style timestamp with milliseconds and a numeric zone; when
        // the formatter returns an empty string the raw text is shown instead.
        String humanTime = CommonUtils.format2HumanTime(mContext, time, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (!TextUtils.isEmpty(humanTime)) {
            holder.timeView.setText(humanTime);
        } else {
            // The fallback keeps the first ten characters, the date part of that pattern: a
            // 28-character string shows characters 0 to 9, and a string of up to 9 characters is
            // shown whole.
            if (time.length() > 9) {
                time = time.substring(0, 10);
            }
            holder.timeView.setText(time);
        }

        if (holder.itemView != null) {
            // Set on every bind, so the position captured is the one at bind time.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mOnItemLongClickListener.longClick(position, view);
                    // Returning false leaves the long press unconsumed, so other handling of it
                    // still runs.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the comment author on an io thread and fills name and avatar on the main thread. A
     * failed or missing lookup is passed to the empty error handler, so the name and avatar stay
     * blank.
     */
    private void getUserFromUC(final CommentViewHolder holder, final Comment comment) {
        // Recording the comment first lets the callback recognise a recycled holder; clearing name
        // and avatar keeps the previous row's values from showing while the lookup runs.
        holder.boundComment = comment;
        holder.nameView.setText("");
        holder.avatarView.setImageDrawable(null);
        Observable.create(new Observable.OnSubscribe<User>() {
                              @Override
                              public void call(Subscriber<? super User> subscriber) {
                                  try {
                                      // The author field is parsed as a numeric uc id; a parse
                                      // failure lands in the catch and reaches onError.
                                      User user = UCManager.getInstance().getUserById(Long.valueOf(comment.getAuthor()), null);

                                      if (user == null) subscriber.onError(new Throwable(""));
                                      else {
                                          subscriber.onNext(user);
                                      }
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                      subscriber.onError(e);
                                  } finally {
                                      subscriber.onCompleted();
                                  }
                              }
                          }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // The holder was rebound to another comment while this lookup ran;
                        // applying this user would show the wrong author.
                        if (holder.boundComment != comment) {
                            return;
                        }
                        // An empty nickname leaves the name view blank.
                        if (user != null && !TextUtils.isEmpty(user.getNickName())) {
                            holder.nameView.setText(user.getNickName());
                        }
                        //头像
                        ContentServiceAvatarManager.displayAvatar(Long.valueOf(comment.getAuthor()), holder.avatarView, true, CsManager.CS_FILE_SIZE.SIZE_320);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }


    class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView timeView;
        /**
         * The comment bound last, compared by reference in getUserFromUC to discard late lookups.
         */
        Comment boundComment;

        public CommentViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.iv_item_comment_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_comment_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_item_comment_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_comment_time);
        }
    }

    /**
     * position is the adapter position captured at bind time; v is the long-pressed row.
     */
    public interface OnItemLongClickListener {
        void longClick(int position, View v);
    }

}
