package com.ralvalix.hugong.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvalix.hugong.Host;
import com.ralvalix.hugong.R;
import com.ralvalix.hugong.activity.pay.PayWayActivity;
import com.ralvalix.hugong.bean.OrderData;
import com.ralvalix.hugong.fragment.orderform.OrderFormInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import stub.State;
import stub.StubServer;

/** 服务进度：开始服务、服务凭证、完成工单 */
@RunWith(RobolectricTestRunner.class)
public class ServiceProgressTest {
    private AcceptOrderActivity screen;
    private OrderFormInfoFragment form;

    @Before
    public void setUp() {
        Host.freshServer();
        Host.login("13800000001", "123456");
    }

    /** 像已接列表那样打开工单页，等详情加载完 */
    private void open(String id) {
        OrderData order = new OrderData();
        order.setId(id);
        screen = Robolectric.buildActivity(AcceptOrderActivity.class,
                new Intent(Host.app(), AcceptOrderActivity.class).putExtra("AcceptOrderActivity", order)).setup().get();
        form = (OrderFormInfoFragment) screen.getFragmentManager().findFragmentById(R.id.fl_accept_order);
        // Waits on the fragment's current order, which is replaced once the detail reply arrives.
        Host.waitFor("findWorkOrderDetailInfo", () -> id.equals(form.getCurrentOrder().getId()));
        // Gives the detail views time to lay out before buttons are clicked.
        Host.advance(100);
    }

    private static State.Order order(String id) {
        for (State.Order o : StubServer.state().orders) if (o.id.equals(id)) return o;
        throw new AssertionError(id);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** “+” → 相册 → 相册返回一张图片（媒体库按 _data 列给出文件路径） */
    private void pickFromGallery(int slot) throws Exception {
        click(slot);
        dialogClick(R.id.tv_album);
        File photo = new File(Host.app().getFilesDir(), "gallery.png");
        // The file only has to exist with some content. The provider hands back its path.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick result as the system gallery would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void startService() {
        open("3005");
        click(R.id.iv_render_service);
        TextView started = screen.findViewById(R.id.tv_start_time);
        Host.waitFor("modifyJobSchedule", () -> started.getVisibility() == View.VISIBLE && started.length() > 0);
        assertEquals(6, order("3005").state);
        assertEquals("服务中", ((TextView) screen.findViewById(R.id.tv_workstatus)).getText().toString());
    }

    @Test
    public void addPhotoFromGalleryThenDelete() throws Exception {
        open("3006");
        pickFromGallery(R.id.image2); // 第一格已有一张
        Host.waitFor("uploadServiceResImg", () -> form.getCurrentOrder().getServiceImages().size() == 2);
        assertEquals(2, order("3006").photos.size());
        String url = form.getCurrentOrder().getServiceImages().get(1);
        // The displayed URL must end with the path the stub stored for the upload.
        assertTrue(url, url.startsWith("http") && url.endsWith(order("3006").photos.get(1)));

        // Lets the new thumbnail and its delete button lay out before they are clicked.
        Host.advance(100);
        click(R.id.fl_delete_2);
        dialogClick(R.id.tv_sure);
        Host.waitFor("removeServiceResInfo", () -> "删除服务凭证成功".equals(Host.lastToast()));
        // Only the photo already on file before the test remains.
        assertEquals(Collections.singletonList("res/3006/1.png"), order("3006").photos);
    }

    @Test
    public void fourthPhotoRefusedByServer() throws Exception {
        // The screen opens seeing 2 photos, so it still allows an upload. The server then reaches
        // 3, so one more would make 4 and is refused.
        order("3006").photos.add("res/3006/2.png");
        open("3006");
        order("3006").photos.add("res/3006/3.png"); // 同时在别处传了第三张
        pickFromGallery(R.id.image1);
        Host.waitFor("601", () -> "图片上传失败，服务凭证大于3张".equals(Host.lastToast()));
        assertEquals(3, order("3006").photos.size());
    }

    @Test
    public void finishRefusedWithoutPhoto() {
        // 6 is the state that starting the service leaves, as startService asserts.
        order("3005").state = 6;
        open("3005");
        click(R.id.iv_finish_service);
        dialogClick(R.id.finish_order);
        // Refused on the device: the order stays in state 6.
        assertEquals("至少上传一张服务凭证，才能完成工单", Host.lastToast());
        assertEquals(6, order("3005").state);
    }

    @Test
    public void finishWithPhoto() {
        open("3006");
        click(R.id.iv_finish_service);
        dialogClick(R.id.finish_order);
        Host.waitFor("modifyJobSchedule", () -> screen.isFinishing());
        assertEquals(8, order("3006").state);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_finish_time).getVisibility());
    }

    @Test
    public void finishAfterDetailFailedToLoad() {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        State.Order o = new Gson().fromJson(new Gson().toJson(order("3005")), State.Order.class);
        o.id = "3905"; // 本机还没存过详情的已接工单
        StubServer.state().orders.add(o);
        // Offline while the screen opens, so the detail never loads and no stored copy exists for
        // 3905.
        net.setActiveNetworkInfo(null); // 打开工单时断网，详情没加载成
        OrderData order = new OrderData();
        order.setId("3905");
        screen = Robolectric.buildActivity(AcceptOrderActivity.class,
                new Intent(Host.app(), AcceptOrderActivity.class).putExtra("AcceptOrderActivity", order)).setup().get();
        assertEquals("网络连接失败，请检查网络", Host.lastToast());
        // The network comes back before starting the service, so only the detail is missing when
        // finish is pressed.
        net.setActiveNetworkInfo(online);
        click(R.id.iv_render_service);
        Host.waitFor("modifyJobSchedule", () -> screen.findViewById(R.id.iv_finish_service).isShown());
        click(R.id.iv_finish_service);
        assertEquals("工单详细信息未加载成功或正在加载",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void amountDueGoesToPaymentFirst() {
        order("3005").state = 6;
        // A non-zero personal fee makes the finish button open payment instead of completing the
        // order.
        order("3005").personFee = "150.00";
        open("3005");
        click(R.id.iv_finish_service);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("150.00", ((OrderData) pay.getSerializableExtra("PayWayActivity")).getPersonFee());
    }

    /** 测试里的媒体库：把选中的图片映射到一个本地文件 */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. The test sets the path
         * before registering it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // One row holding the path under whatever columns the caller asked for.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
