package com.chinamobile.mcloudtv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.bean.net.json.request.CommitOrderReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CommitOrderRsp;
import com.chinamobile.mcloudtv.model.MemberBenefitModel;
import com.chinamobile.stubs.host.CloudServer;
import com.chinamobile.stubs.host.FeedbackEndpoints;
import com.chinamobile.stubs.host.MemberEndpoints;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

import static com.chinamobile.mcloudtv.AppTestSupport.ACTIVITY;
import static com.chinamobile.mcloudtv.AppTestSupport.PKG;
import static com.chinamobile.mcloudtv.AppTestSupport.string;
import static com.chinamobile.mcloudtv.AppTestSupport.texts;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * Membership and the personal centre, started by intent behind the signature check as
 * the home screen opens them: the account and storage the stand-in holds, the products with their
 * prices from the order service, and the purchase QR; the billing stand-in keeps orders unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MemberTest {

    private static final String DAD = "13800138000";

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
        FeedbackEndpoints.httpsProxy(cloud); // the personal centre's storage and benefits are named with https
        AppTestSupport.startApp();
        AppTestSupport.signInToHome(cloud, DAD);
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void personalCentreShowsTheAccountItsStorageAndMemberLevel() throws Exception {
        // the TV commits the order (the app's order model), then the test's own call pays it: Gold, monthly
        new MemberBenefitModel().orderCommit(new CommitOrderReq(DAD, "100", "", "M002"), new RxSubscribe<CommitOrderRsp>() {
            @Override
            protected void _onNext(CommitOrderRsp rsp) {
            }

            @Override
            protected void _onError(String message) {
            }
        });
        assertTrue(MemberEndpoints.orders().toString(), waitFor(() -> MemberEndpoints.pay(DAD, "M002"), 10000));
        final Activity screen = AppTestSupport.launch(ACTIVITY + "PersonActivity");

        // 20480 MB in all, 15360 MB free (stubs/cloud/member.json); the held product and its renewal
        assertTrue(String.valueOf(texts(screen)), waitFor(() -> texts(screen).containsAll(Arrays.asList("Dad", "138****8000", "5G/20G",
                "Gold member, 1 month", string("str_member_continuity"), string("person_vip_center"))), 15000));
    }

    @Test
    public void memberPageAsksForTheProductsAndTheAccountStaysUnpaid() throws Exception {
        AppTestSupport.launch(ACTIVITY + "MemberBenefitActivity");

        for (String asked : Arrays.asList("isbo/openApi/queryMbBenefitInfo", "isbo/openApi/queryUserBenefits", "querySubscribeRelation")) {
            assertTrue(asked + " " + cloud.journal(), waitFor(() -> cloud.journal().toString().contains(asked), 15000));
        }
        assertTrue(MemberEndpoints.orders().isEmpty());
    }

    @Test
    public void buyMemberShowsThePurchaseQr() throws Exception {
        Activity screen = AppTestSupport.bringUp(new Intent().setClassName(PKG, ACTIVITY + "BuyMemberActivity")
                .putExtra("PROV_CODE", "100"));

        assertTrue(waitFor(() -> {
            ImageView qr = (ImageView) view(screen, "iv_qr_code");
            return qr != null && qr.getDrawable() instanceof BitmapDrawable;
        }, 10000));
    }
}
