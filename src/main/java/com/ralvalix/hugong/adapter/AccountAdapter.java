/*
 * Lists the saved user accounts in swipeable rows. It marks the account whose user ID matches the
 * logged-in worker and exposes a delete action behind each row's swipe menu. generateView inflates
 * a row and caches its child views in a holder tag; fillValues then binds the avatar, name, check
 * mark and divider for one position. A tap on the swipe menu reports the row position to the
 * AccountDeleteListener and closes the swipe. The accounts list must be set through setAccounts or
 * sortCurrentFirst before the list asks for a count.
 */
package com.ralvalix.hugong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalix.hugong.R;
import static com.ralvalix.hugong.app.AppConfig.nursingWorkerInfo;
import com.ralvalix.hugong.bean.UserData;
import com.ralvalix.hugong.configure.ColorConfig;
import com.ralvalix.hugong.utils.ConnectUtils;
import com.ralvalix.hugong.widget.circleview.CircleImageView;
import com.ralvalix.hugong.widget.swipemenulistview.SwipeLayout;
import com.ralvalix.hugong.widget.swipemenulistview.SwipeMenuBaseAdapter;

import java.util.List;

/**
 * Class describe : 多账号列表Adapter
 */
public class AccountAdapter extends SwipeMenuBaseAdapter {
    /**
     * Null until setAccounts or sortCurrentFirst runs. Both keep the caller's list object, and
     * sortCurrentFirst reorders that object in place.
     */
    private List<UserData> accounts;
    private Context context;
    private AccountDeleteListener deleteListener;

    public AccountAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View generateView(int position, final ViewGroup parent) {
        // Inflating with a null parent means the row root's layout params from XML are not
        // applied; the annotation silences the lint warning about it.
        View convertView = LayoutInflater.from(context).inflate(R.layout.ls_account_list_item, null);
        AccountViewHolder holder = new AccountViewHolder();
        holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_head);
        holder.name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.divider = (TextView) convertView.findViewById(R.id.tv_line);
        holder.check = (ImageView) convertView.findViewById(R.id.iv_check);
        // getSwipeLayoutResourceId returns R.id.swipe for every position, so each row looks up the
        // same id.
        holder.swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        holder.menuLayout = (LinearLayout) convertView.findViewById(R.id.ll_menu);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void fillValues(int position, View convertView) {
        final AccountViewHolder holder = (AccountViewHolder) convertView.getTag();
        // A new listener is made on every bind and captures this position, so a recycled row
        // reports the position it currently shows.
        holder.menuLayout.setOnClickListener(new AccountMenuClickListener(position, holder.swipeLayout));
        UserData user = accounts.get(position);
        String name = user.getName();
        // Decodes the avatar from a local cached file path derived from the head image URL.
        // decodeFile returns null when the file is missing or unreadable, and the row then shows
        // the default head image.
        Bitmap avatar = BitmapFactory.decodeFile(ConnectUtils.getCachedPath(user.getHeadImgUrl()));
        if (avatar == null) {
            holder.avatar.setImageResource(R.mipmap.ls_pic_headimg);
        } else {
            holder.avatar.setImageBitmap(avatar);
        }

        // 当前登录用户显示选中标记
        if (user.getUserId().equals(nursingWorkerInfo.getUserId())) {
            holder.check.setVisibility(View.VISIBLE);
            holder.name.setTextColor(ColorConfig.textPrimary);
        } else {
            holder.check.setVisibility(View.INVISIBLE);
            holder.name.setTextColor(ColorConfig.textSecondary);
        }
        // The divider shows only when there are at least two accounts.
        holder.divider.setVisibility(accounts.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        holder.name.setText(name);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * 设置账号切换监听器
     * @param deleteListener
     */
    public void setDeleteListener(AccountDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * 设置账号列表
     * @param accounts
     */
    public void setAccounts(List<UserData> accounts) {
        this.accounts = accounts;
    }

    /**
     * <p>将当前登录用户置顶</p>
     */
    public void sortCurrentFirst(@NonNull List<UserData> accounts) {
        // Despite @NonNull, a null argument returns early without replacing the list or notifying.
        if (accounts == null)
            return;
        this.accounts = accounts;
        // Moves the first matching account to index 0. Inserting at 0 shifts the original to i+1,
        // which is then removed: with [A, B, C] and B current, add gives [B, A, B, C] and
        // remove(2) gives [B, A, C]. If nothing matches, the order stays as given.
        for (int i = 0; i < this.accounts.size(); i++) {
            UserData data = this.accounts.get(i);
            if (!nursingWorkerInfo.getUserId().equals(data.getUserId())) {
                continue;
            } else {
                this.accounts.add(0, accounts.get(i));
                this.accounts.remove(i+1);
                break;
            }
        }
        // Notifies even when no account matched, so the new list is still shown.
        notifyDataSetChanged();
    }

    /**
     * <pre>切换账号监听器</pre>
     */
    public interface AccountDeleteListener {
        void onAccountDelete(int position);
    }

    private class AccountMenuClickListener implements View.OnClickListener {

        private int position;
        private SwipeLayout swipeLayout;

        public AccountMenuClickListener(int position, SwipeLayout swipeLayout) {
            this.position = position;
            this.swipeLayout = swipeLayout;
        }

        @Override
        public void onClick(View v) {
            if (deleteListener != null) {
                deleteListener.onAccountDelete(position);
            }
            // The swipe closes after the notification, whether or not a listener is set.
            swipeLayout.close();
        }
    }

    static class AccountViewHolder {
        TextView name;
        SwipeLayout swipeLayout;
        LinearLayout menuLayout;
        CircleImageView avatar;
        TextView divider;
        ImageView check;
    }
}
