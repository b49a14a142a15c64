/*
 * Fills the comment list of one forum post: each row comes from a ForumCommentVo, showing the
 * commenter's avatar and name from its UserBean and the comment time and text from its
 * ForumComment. Each row also shows a floor label computed from its list position. Rows use
 * item_tribune_all_content and the same recycling scheme as the post list: inflate only when no
 * view is recycled, cache child views in a Holder kept in the view's tag, then rebind every call.
 * The constructor's list is used by reference, so row count follows that list.
 */
package com.dralarex.souchengapp.ui.forumReleaseDetail.adapter;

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
import com.dralarex.frame.util.MyLogUtils;
import com.dralarex.frame.util.ViewUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.ForumComment;
import com.dralarex.souchengapp.bean.UserBean;
import com.dralarex.souchengapp.vo.ForumCommentVo;

import java.util.List;

public class Adapter_detail extends BaseAdapter {

    private List<ForumCommentVo> mlist_vo;
    private Context mContext;

    public Adapter_detail(Context context, List<ForumCommentVo> list_vo) {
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
        // Position doubles as the id, so ids follow list slots, not comments.
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // Only a missing convertView causes inflation; the holder is then always taken from the
        // tag, which also serves recycled rows.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_tribune_all_content, null);
            holder = new Holder();
            // Fills the Holder's view fields from the freshly inflated row before it becomes the
            // tag.
            ViewUtils.initHolderView(holder, view);
            view.setTag(holder);
        }
        holder = (Holder) view.getTag();
        ForumCommentVo vo = mlist_vo.get(position);
        UserBean userBean = vo.getUserBean();
        ForumComment forumComment = vo.getForumComment();
        if (userBean != null) {
            // An empty picture name shows the default drawable so a recycled row drops the
            // previous avatar; otherwise the name is appended to the image base path.
            if (CheckUtils.isEmpty(userBean.getPicture())) {
                holder.item_tribune_all_comment_content_picture.setImageResource(R.drawable.businesslist_default);
            } else {
                //加载用户头像
                String imgUrl = "http://203.0.113.10:8081/souchengApp/images/" + userBean.getPicture();
                // Loads the avatar asynchronously with the shared display options.
                ImageLoader.getInstance().displayImage(
                        imgUrl, holder.item_tribune_all_comment_content_picture,
                        MCActivityManager.businesslist_options);
            }
            //用户名
            if (!CheckUtils.isEmpty(userBean.getName())) {
                // The view named title holds the commenter's name here, not a comment title.
                holder.item_tribune_all_comment_content_title.setText(userBean.getName());
            } else {
                holder.item_tribune_all_comment_content_title.setText("");
            }
        } else {
            // A reused row must not keep the previous commenter's avatar and name.
            holder.item_tribune_all_comment_content_picture.setImageResource(R.drawable.businesslist_default);
            holder.item_tribune_all_comment_content_title.setText("");
        }
        //楼层
        holder.item_tribune_all_comment_content_lou.setText((position + 1) + "楼");
        // Logs only whether this row's ForumComment is present.
        MyLogUtils.i("tag", forumComment == null ? "null" : "notnull");
        // The comment time and text are filled with or without a user.
        if (forumComment != null) {
            MyLogUtils.e("tag", forumComment.getCreate_time());
            // An empty time or content is written as "" so a recycled row does not show an older
            // comment's values.
            if (!CheckUtils.isEmpty(forumComment.getCreate_time())) {
                holder.item_tribune_all_comment_content_time.setText(forumComment.getCreate_time());
            } else {
                holder.item_tribune_all_comment_content_time.setText("");
            }
            if (!CheckUtils.isEmpty(forumComment.getContent())) {
                holder.item_tribune_all_comment_content_content.setText(forumComment.getContent());
            } else {
                holder.item_tribune_all_comment_content_content.setText("");
            }
        }

        return view;
    }

    /**
     * Cached child views of one comment row, kept in the row's tag so later getView calls skip
     * view lookups.
     */
    private class Holder {
        private TextView item_tribune_all_comment_content_title;
        private TextView item_tribune_all_comment_content_time;
        private TextView item_tribune_all_comment_content_content;
        private TextView item_tribune_all_comment_content_lou;
        private CircleImageView item_tribune_all_comment_content_picture;
    }
}
