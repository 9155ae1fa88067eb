/*
 * Builds a sliding menu attached to an activity, fills its list with a fixed set of entries and
 * reports opening, closing and selection to a single MenuListener. setUp must run before any other
 * method, because it creates the handler and the menu and then looks up the list and avatar views
 * through the activity. A click on a list row or on the avatar stores the position in the handler
 * and posts closeRunnable after delayMillis. The runnable turns that position into a menu type,
 * with -1 standing for the avatar, and hands it to the listener.
 */
package com.ralvalix.hugong.activity.widget.menu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.base.bean.MenuListData;
import com.ralvalix.hugong.activity.base.menu.MenuAdapter;
import com.ralvalix.hugong.widget.circleview.CircleImageView;
import com.ralvalix.hugong.widget.slidingmenu.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Class describe : 侧滑菜单控制器
 */
public class MenuController {

    private SlidingMenu slidingMenu = null;
    private Activity activity;
    private CircleImageView avatarView;
    private ListView listView;
    private MenuHandler handler;
    private List<MenuListData> menuData;
    /**
     * Milliseconds between a click and the selection callback; setDelay changes it for clicks made
     * after the change.
     */
    private int delayMillis = 100;
    private MenuListener listener;

    /**
     * Runs on the handler after a click and reads the position stored by the latest click. Each
     * click removes any pending run before posting, so several clicks inside the delay produce a
     * single report for the last one.
     */
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            int position = handler.getPosition();
            // Default for position -1, which only the avatar click sets; a list row stores its
            // index instead, so a click on row 2 reports menuData.get(2), which is HISTORY_ORDER.
            MenuListData.MENUTYPE type = MenuListData.MENUTYPE.USER_HEAD_IMG;
            if (position != -1) {
                type = menuData.get(position).getMenuType();
            }
            if (listener != null) {
                listener.onMenuSelected(type);
            }
        }
    };

    public MenuController(Activity activity) {
        this.activity = activity;
    }

    /**
     * The handler is created first because the click listeners set in initViews post to it.
     * initViews runs last because it finds the list and avatar through the activity, after the
     * menu layout has been set and attached.
     */
    public void setUp() {
        handler = new MenuHandler();
        slidingMenu = new SlidingMenu(activity);

        slidingMenu.setMode(0);
        slidingMenu.setShadowWidth(30);
        slidingMenu.setShadowDrawable(R.drawable.ls_shadow);
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setClickable(true);
        slidingMenu.setMenu(R.layout.ls_menu_list);
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                if (listener != null) {
                    listener.onOpen();
                }
            }
        });
        slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Integer division runs before the multiply, so a 1080-pixel-wide screen gives 1080 / 9 =
        // 120, times 4 = 480 pixels; a 1000-pixel screen gives 111 * 4 = 444.
        slidingMenu.setBehindOffset(mDisplayMetrics.widthPixels / 9 * 4);
        slidingMenu.attachToActivity(activity, 1);
        initViews();
    }

    private void initViews() {
        listView = (ListView) activity.findViewById(R.id.listview);
        activity.findViewById(R.id.tv_line).getBackground().setAlpha(50);
        menuData = buildMenuData();
        MenuAdapter adapter = new MenuAdapter(activity,menuData);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removing the pending run before posting keeps at most one selection callback
                // queued, so a double tap within the delay is reported once.
                handler.removeCallbacks(closeRunnable);
                handler.setPosition(position);
                handler.postDelayed(closeRunnable, delayMillis);
            }
        });

        avatarView = (CircleImageView) activity.findViewById(R.id.iv_head);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(closeRunnable);
                // -1 marks the avatar, which closeRunnable maps to USER_HEAD_IMG instead of
                // indexing menuData.
                handler.setPosition(-1);
                handler.postDelayed(closeRunnable, delayMillis);
            }
        });
    }

    /**
     * <p>构建菜单列表</p>
     *
     * @return
     */
    private List<MenuListData> buildMenuData() {
        // The insertion order fixes the row positions that closeRunnable maps back to types. The
        // last argument, passed through to MenuAdapter, is true only for the OTHER_SET entry.
        List<MenuListData> result = new ArrayList<>();
        result.add(new MenuListData(R.mipmap.ls_pic_usercenter, "个人中心", MenuListData.MENUTYPE.USER_INFO, false));
        result.add(new MenuListData(R.mipmap.ls_pic_message, "消息中心", MenuListData.MENUTYPE.MESSAGE_CENTER, false));
        result.add(new MenuListData(R.mipmap.ls_pic_order_list, "历史工单", MenuListData.MENUTYPE.HISTORY_ORDER, false));
        result.add(new MenuListData(R.mipmap.ls_pic_order_list, "工单统计", MenuListData.MENUTYPE.ORDER_COUNT, false));
        result.add(new MenuListData(R.mipmap.ls_pic_changemo, "切换账号", MenuListData.MENUTYPE.CHANGE_USER, false));
        result.add(new MenuListData(R.mipmap.ls_pic_otherset, "其他设置", MenuListData.MENUTYPE.OTHER_SET, true));
        result.add(new MenuListData(R.mipmap.ls_pic_exit, "退出登录", MenuListData.MENUTYPE.EXIT, false));
        return result;
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * <p>关闭菜单</p>
     */
    public void closeMenu() {
        // slidingMenu is null until setUp has run.
        getSlidingMenu().showContent();
    }

    /**
     * <p>延迟关闭菜单</p>
     *
     * @param delay 延迟毫秒数
     */
    public void closeMenuDelayed(int delay) {
        // A delay of 0 closes the menu at once; any other value posts a one-off close to the
        // handler.
        if (delay == 0) {
            getSlidingMenu().showContent();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSlidingMenu().showContent();
                    handler.removeCallbacks(this);
                }
            }, delay);
        }
    }

    /**
     * <p>设置侧滑菜单头像</p>
     *
     * @param avatar
     */
    public void setAvatar(final Bitmap avatar) {
        // A null bitmap falls back to the default head image resource.
        if (avatar == null) {
            avatarView.setImageResource(R.mipmap.ls_pic_personal_head);
        } else {
            avatarView.setImageBitmap(avatar);
        }
    }

    /**
     * <p>设置侧滑菜单交互监听器</p>
     *
     * @param listener
     */
    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * <p>设置点击菜单列表后延迟执行时间</p>
     *
     * @param delayMillis
     * @return
     */
    public MenuController setDelay(int delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    /**
     * Drops the activity and listener. A closeRunnable still queued will run, but it skips the
     * callback because listener is null.
     */
    public void release() {
        activity = null;
        listener = null;
    }

    /**
     * <pre>事件处理Handler</pre>
     */
    private class MenuHandler extends Handler {

        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Each of the three callbacks is skipped while no listener is set.
     */
    public interface MenuListener {
        void onOpen();

        /**
         * <pre>选择菜单</pre>
         *
         * @param type 菜单类型
         */
        void onMenuSelected(MenuListData.MENUTYPE type);

        void onClose();
    }
}
