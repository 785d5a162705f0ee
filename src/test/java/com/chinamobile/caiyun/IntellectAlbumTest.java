package com.chinamobile.caiyun;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloudtv.AppTestSupport;
import com.chinamobile.stubs.host.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.chinamobile.caiyun.PersonalCloud.CAIYUN;
import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Smart albums (issue 18, jobs J7, J8): the people albums are offered only to an account the
 * stand-in marks as cluster VIP (qryClusterVIP), and their list is the people of the account's
 * photos; the places are offered to everyone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class IntellectAlbumTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppTestSupport.stopApp();
    }

    @Test
    public void aClusterVipSeesThePeopleOfItsPhotos() throws Exception {
        final Activity albums = smartAlbumsOf("13800138000");
        assertTrue(waitFor(() -> view(albums, "sl_person").getVisibility() == View.VISIBLE, 15000));

        final Activity people = PersonalCloud.open(albums, "sl_person", CAIYUN + "IntellectPersonListActivity");
        assertNotNull(AppTestSupport.startedNames().toString(), people);
        assertTrue(cloud.journal().toString(), waitFor(() -> cloud.journal().toString().contains("ICluster"), 15000));
        // grandpa, lily and mum are in Dad's photos: the list has their faces
        final RecyclerView list = (RecyclerView) view(people, "recent_album_detail");
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 15000));
    }

    @Test
    public void anAccountThatIsNoClusterVipGetsOnlyThePlaces() throws Exception {
        final Activity albums = smartAlbumsOf("13900139000");
        assertTrue(waitFor(() -> view(albums, "sl_address").getVisibility() == View.VISIBLE, 15000));
        waitFor(() -> false, 1000);
        assertFalse(view(albums, "sl_person").getVisibility() == View.VISIBLE);
    }

    private Activity smartAlbumsOf(String account) throws Exception {
        PersonalCloud.startSignedInToFamily(cloud, account);
        Activity main = PersonalCloud.signIn(cloud, account);
        assertNotNull(AppTestSupport.startedNames().toString(), main);
        Activity albums = PersonalCloud.open(main, "ll_intellect", CAIYUN + "IntellectAlbumActivity");
        assertNotNull(AppTestSupport.startedNames().toString(), albums);
        return albums;
    }
}
