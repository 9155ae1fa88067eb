/*
 * Shows the user's profile as ten fixed rows: head image, name, sex, birthday, phone, live
 * address, ID card, ID card address, work years and education, each labelled by a string resource.
 * getView reuses rows through a holder, resets the two background layouts and records the position
 * on the holder. bindItem then switches on that position to fill the value and decide which
 * decorations show. setUserData replaces the data and redraws, while the head image is kept in a
 * soft reference set by setHeadBitmap.
 */
package com.ralvalix.hugong.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.configure.EducationLevel;
import com.ralvalix.hugong.configure.GenderType;
import com.ralvalix.hugong.utils.StringUtils;
import com.ralvalix.hugong.widget.circleview.CircleImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class UserInfoAdapter extends BaseAdapter {
    private Context context;
    private UserData userData;
    /**
     * Label resource ids in display order. Each index must match the case number in bindItem that
     * fills that row.
     */
    private List<Integer> itemIds;
    /**
     * A soft reference, so the bitmap may be reclaimed under memory pressure. bindItem falls back
     * to the default head image when the reference is cleared or was never set.
     */
    private SoftReference<Bitmap> cachedHead;

    public UserInfoAdapter(Context context) {
        this.context = context;
        userData = new UserData();
        itemIds = new ArrayList<>();
        itemIds.add(R.string.head);
        itemIds.add(R.string.name);
        itemIds.add(R.string.sex);
        itemIds.add(R.string.birthday);
        itemIds.add(R.string.phone);
        itemIds.add(R.string.liveAddress);
        itemIds.add(R.string.idCard);
        itemIds.add(R.string.idCardAddress);
        itemIds.add(R.string.workYear);
        itemIds.add(R.string.education);
    }


    @Override
    public int getCount() {
        return itemIds.size();
    }

    @Override
    public Object getItem(int i) {
        return itemIds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View contentView;
        // A new row starts with the head image and both backgrounds hidden.
        if (view == null){
            holder = new ViewHolder();
            contentView = View.inflate(context, R.layout.user_info_item,null);
            holder.titleView = (TextView) contentView.findViewById(R.id.tv_item_type);
            holder.valueView = (TextView) contentView.findViewById(R.id.tv_item);
            holder.itemBackground = (LinearLayout) contentView.findViewById(R.id.ll_item_bg);
            holder.bottomBackground = (LinearLayout) contentView.findViewById(R.id.ll_item_bottom_bg);
            holder.headView = (CircleImageView) contentView.findViewById(R.id.iv_head);
            holder.headView.setVisibility(View.GONE);
            holder.itemBackground.setVisibility(View.GONE);
            holder.bottomBackground.setVisibility(View.GONE);
            contentView.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
            contentView = view;
        }
        // bindItem reads the position from the holder rather than taking it as an argument.
        holder.setPosition(i);
        holder.titleView.setText(itemIds.get(i));
        holder.itemBackground.setVisibility(View.GONE); // 复用的行先回到默认，再按行设置
        holder.bottomBackground.setVisibility(View.GONE);
        bindItem(holder);
        return contentView;
    }

    private void bindItem(ViewHolder holder){
        // Every case sets the head visibility itself, because a recycled row may have shown the
        // head image. Both backgrounds were already hidden in getView, so a case sets only the
        // ones it shows.
        switch (holder.getPosition()){
            // Row 0 shows the head image, the item background and an empty value. The cached
            // bitmap is used only while the soft reference still holds it.
            case 0://头像
                if (cachedHead != null){
                    Bitmap bitmap = cachedHead.get();
                    if (bitmap != null){
                        holder.headView.setImageBitmap(bitmap);
                    }else {
                        holder.headView.setImageResource(R.mipmap.ls_pic_personal_head);
                    }
                }else {
                    holder.headView.setImageResource(R.mipmap.ls_pic_personal_head);
                }
                holder.itemBackground.setVisibility(View.VISIBLE);
                holder.bottomBackground.setVisibility(View.GONE);
                holder.headView.setVisibility(View.VISIBLE);
                holder.valueView.setText("");
                break;
            case 1://名字
                holder.valueView.setText(userData.getName());
                holder.headView.setVisibility(View.GONE);
                break;
            case 2://性别
                holder.valueView.setText(GenderType.getGenderName(userData.getSex()));
                holder.headView.setVisibility(View.GONE);
                break;
            case 3://生日
                holder.valueView.setText(userData.getBirthday());
                holder.headView.setVisibility(View.GONE);
                break;
            case 4://电话
                holder.valueView.setText(userData.getPhone());
                holder.headView.setVisibility(View.GONE);
                break;
            case 5://现住址
                // Address text goes through StringUtils.toHalfWidth before display, as does the ID
                // card address in row 7.
                holder.valueView.setText(StringUtils.toHalfWidth(userData.getLiveAddress()));
                holder.headView.setVisibility(View.GONE);
                break;
            case 6://身份证
                // The ID card row and the work year row show the item background, and the
                // education row shows the bottom background.
                holder.itemBackground.setVisibility(View.VISIBLE);
                holder.valueView.setText(userData.getIdCard());
                holder.headView.setVisibility(View.GONE);
                break;
            case 7://身份证地址
                holder.valueView.setText(StringUtils.toHalfWidth(userData.getIdCardAddress()));
                holder.headView.setVisibility(View.GONE);
                break;
            case 8://工作年限
                holder.itemBackground.setVisibility(View.VISIBLE);
                // The work year gets "年" appended, so 3 shows as "3年".
                holder.valueView.setText(userData.getWorkYear() + "年");
                holder.headView.setVisibility(View.GONE);
                holder.bottomBackground.setVisibility(View.GONE);
                break;
            case 9://文化程度
                holder.itemBackground.setVisibility(View.GONE);
                holder.valueView.setText(EducationLevel.getEducationName(userData.getEducation()));
                holder.bottomBackground.setVisibility(View.VISIBLE);
                holder.headView.setVisibility(View.GONE);
                break;
        }
    }

    //修改用户信息
    public void setUserData(UserData userData){
        // A null argument is ignored and the previous data stays on screen.
        if (userData == null)
            return;
        this.userData = userData;
        notifyDataSetChanged();
    }

    //修改头像
    public void setHeadBitmap(Bitmap headBitmap){
        // Does not notify the list view, so the new image appears only when row 0 is next bound,
        // for example after setUserData.
        cachedHead = new SoftReference<>(headBitmap);
    }

    /**
     * Caches a row's views and the position that bindItem switches on.
     */
    private static class ViewHolder{
        CircleImageView headView;
        TextView titleView;
        TextView valueView;
        LinearLayout itemBackground;
        LinearLayout bottomBackground;
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
