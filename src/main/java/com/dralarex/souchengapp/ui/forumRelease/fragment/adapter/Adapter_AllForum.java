/*
 * Fills a forum post list: each row is built from one ForumReleaseVo, taking the poster's avatar
 * and name from its UserBean, the title and creation time from its ForumReleaseBean, and the
 * comment count from getForumCommentTotal. getView inflates item_tribune_comment only when the
 * list view supplies no recycled row. It caches that row's child views in a Holder stored as the
 * view's tag, so later calls only rebind data. The list given to the constructor is kept as the
 * same reference, so count and contents follow whatever it holds when the list view asks.
 */
package com.dralarex.souchengapp.ui.forumRelease.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dralarex.frame.common.circleImageView.CircleImageView;
import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.ForumReleaseBean;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.vo.ForumReleaseVo;

import java.util.List;

public class Adapter_AllForum extends BaseAdapter implements Constant_HTTP {

    private final String TAG = Adapter_AllForum.class.getSimpleName();
    /**
     * Backing list read directly by getCount, getItem and getView; a position indexes it from 0.
     */
    private List<ForumReleaseVo> mlist_vo;
    private Context mContext;

    public Adapter_AllForum(Context context, List<ForumReleaseVo> list_vo) {
        mContext = context;
        mlist_vo = list_vo;
    }

    @Override
    public int getCount() {
        return mlist_vo.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist_vo.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an id names a slot in the list and not a particular
        // post.
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // A null view means nothing was recycled; otherwise the holder saved on the recycled view
        // is reused, which is why the tag is read below on both paths.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_tribune_comment, null);
            holder = new Holder();
            // Fills the new Holder's view fields from the inflated row before the holder is saved
            // as the tag.
            ViewUtils.initHolderView(holder, view);
            view.setTag(holder);
        }
        holder = (Holder) view.getTag();
        ForumReleaseVo vo = mlist_vo.get(position);
        ForumReleaseBean forumBean = vo.getForumReleaseBean();
        int total = vo.getForumCommentTotal();
        UserBean userBean = vo.getUserBean();
        if (userBean != null) {
            // The picture value is a file name appended to the image base path; an empty value
            // falls back to the default drawable so a recycled row does not keep an older avatar.
            if (!CheckUtils.isEmpty(userBean.getPicture())) {
                //加载用户头像
                String imgUrl = "http://203.0.113.10:8081/souchengApp/images/" + userBean.getPicture();
                // The image loads asynchronously into the avatar view, using the shared options
                // from MCActivityManager.
                ImageLoader.getInstance().displayImage(
                        imgUrl, holder.item_tribune_all_content_picture,
                        MCActivityManager.businesslist_options);
            } else {
                holder.item_tribune_all_content_picture.setImageResource(R.drawable.businesslist_default);
            }
            //用户名
            if (!CheckUtils.isEmpty(userBean.getName())) {
                holder.item_tribune_all_content_username.setText(userBean.getName());
            } else {
                // The name is cleared to "" rather than left alone because the row may be
                // recycled.
                holder.item_tribune_all_content_username.setText("");
            }
        } else {
            // A reused row must not keep the previous poster's avatar and name.
            holder.item_tribune_all_content_picture.setImageResource(R.drawable.businesslist_default);
            holder.item_tribune_all_content_username.setText("");
        }
        if (forumBean != null) {
            if (!CheckUtils.isEmpty(forumBean.getTitle())) {
                holder.item_tribune_all_content_title.setText(forumBean.getTitle());
            } else {
                holder.item_tribune_all_content_title.setText("");
            }
            if (!CheckUtils.isEmpty(forumBean.getCreate_time())) {
                holder.item_tribune_all_content_time.setText(forumBean.getCreate_time());
            } else {
                holder.item_tribune_all_content_time.setText("");
            }
        }
        // The int total is turned into text by concatenation, for example 0 shows "0"; this runs
        // whether or not either bean is present.
        holder.item_tribune_all_content_comment_num.setText(total + "");

        return view;
    }


    private class Holder {
        TextView item_tribune_all_content_title;
        TextView item_tribune_all_content_time;
        CircleImageView item_tribune_all_content_picture;
        TextView item_tribune_all_content_username;
        TextView item_tribune_all_content_comment_num;
    }
}
