/*
 * Binds forum list rows for a ListView. Each ForumVo supplies a ForumBean (picture, name and
 * content) and a release total. getView reuses recycled rows through a Holder stored in the view's
 * tag. It clears the old text, then fills in only the fields that are not empty. Images load
 * through the shared Universal Image Loader singleton, which the constructor initialises with
 * default settings.
 */
package com.dralarex.souchengapp.ui.home.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dralarex.frame.freamwork.ui.MCActivityManager;
import com.dralarex.frame.util.CheckUtils;
import com.dralarex.souchengapp.R;
import com.dralarex.souchengapp.bean.ForumBean;
import com.dralarex.souchengapp.constant.Constant_HTTP;
import com.dralarex.souchengapp.vo.ForumVo;

import java.util.List;

/**
 * 论坛列表适配器
 */
public class ForumAdapter extends BaseAdapter implements Constant_HTTP {
    private Context context;
    private List<ForumVo> mlist;

    /**
     * The list is kept by reference, so a caller changing it must call notifyDataSetChanged.
     * Building an adapter also re-runs ImageLoader.init on the process-wide singleton.
     */
    public ForumAdapter(Context context, List<ForumVo> mlist) {
        super();
        this.context = context;
        this.mlist = mlist;

        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(context);
        ImageLoader.getInstance().init(configuration);

    }

    @Override
    public int getCount() {

        // The list must not be null. An empty list yields zero rows.
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {

        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row is inflated only when no recycled view is given. The Holder saves repeated
        // findViewById calls for later rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tribune_list, null);
            holder = new Holder();
            holder.list_fragment_forum_img = (ImageView) convertView.findViewById(R.id.list_fragment_forum_img);
            holder.list_fragment_forum_title = (TextView) convertView
                    .findViewById(R.id.list_fragment_forum_title);
            holder.list_fragment_forum_asknum = (TextView) convertView
                    .findViewById(R.id.list_fragment_forum_asknum);
            holder.list_fragment_forum_content = (TextView) convertView
                    .findViewById(R.id.list_fragment_forum_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The position indexes straight into the list, so it must be below getCount.
        final ForumVo vo = mlist.get(position);
        ForumBean ForumBean = vo.getForumBean();
        String total = vo.getReleaseTotal();

        // A recycled row first loses the title, content and count it showed. A row whose
        // ForumBean is null still shows the release total, but its image is left as it was.
        holder.list_fragment_forum_title.setText("");
        holder.list_fragment_forum_content.setText("");
        holder.list_fragment_forum_asknum.setText("");
        if (ForumBean != null) {
            // An empty picture name shows the bundled default image instead of starting a network
            // load.
            if (CheckUtils.isEmpty(ForumBean.getPicture())) {
                holder.list_fragment_forum_img.setImageResource(R.drawable.businesslist_default);
            } else {
                // The image URL is a fixed server images path with the picture file name appended.
                String url = "http://203.0.113.10:8081/souchengApp/images/" + ForumBean.getPicture();
                ImageLoader.getInstance().displayImage(url,
                        holder.list_fragment_forum_img, MCActivityManager.businesslist_options);
            }
            if (!CheckUtils.isEmpty(ForumBean.getName())) {
                holder.list_fragment_forum_title.setText(ForumBean.getName());
            }
            if (!CheckUtils.isEmpty(ForumBean.getContent())) {
                holder.list_fragment_forum_content.setText(ForumBean.getContent());
            }


        }
        // The release total is shown whether or not the ForumBean is present.
        if (!CheckUtils.isEmpty(total)) {
            holder.list_fragment_forum_asknum.setText(total);
        }


        return convertView;
    }

    /**
     * ListView里面组件的载体
     *
     */
    class Holder {
        /**
         * Field names match the view ids they hold.
         */
        ImageView list_fragment_forum_img;
        TextView list_fragment_forum_title;
        TextView list_fragment_forum_asknum;
        TextView list_fragment_forum_content;

    }


}
