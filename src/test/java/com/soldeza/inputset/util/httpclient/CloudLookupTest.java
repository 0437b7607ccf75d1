package com.soldeza.inputset.util.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.soldeza.inputset.AppState;
import com.soldeza.inputset.bean.AddCloudBean;
import com.soldeza.inputset.bean.OTABean1;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.util.FileUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CloudLookupTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Each test starts from AppState.reset() and a fresh temporary folder, so nothing written
        // by an earlier test is left in the data the lookup reads.
        AppState.reset();
        File data = tmp.newFolder("cloud");
        File files = new File(data, "files");
        files.mkdirs();
        Files.write(new File(files, "fw_106.bin").toPath(), "firmware 1.06".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(data, "firmware.json").toPath(), ("[{\"vid\":\"1001\",\"pid\":\"0002\",\"version\":\"1.06\","
                + "\"version_remark\":\"fixes\",\"file\":\"fw_106.bin\"}]").getBytes(StandardCharsets.UTF_8));
        StandIns.cloud(data);
    }

    @Test
    public void firmwareLookupOffersOnlyANewerImage() throws Exception {
        AllApi api = RetrofitUtil.getInstance().initRetrofit();
        // The controller reports 0105, below the listed 1.06, so the reply is expected to carry
        // the image: its file name and an md5 equal to FileUtil's digest of the same file.
        OTABean1 newer = api.getOTAVersion("1001", "0002", "0105", "", "98:B6:E9:00:11:22", "0", "robolectric").blockingFirst().getData();
        assertEquals("1.06", newer.getVersion());
        assertEquals(FileUtil.getFileMD5(new File(tmp.getRoot(), "cloud/files/fw_106.bin")), newer.getMdf());
        assertEquals("fw_106.bin", newer.getFile_name());

        // Reporting 0106, equal to the listed 1.06, still returns the version but no download URL,
        // so only a strictly newer image is offered.
        OTABean1 same = api.getOTAVersion("1001", "0002", "0106", "", "98:B6:E9:00:11:22", "0", "robolectric").blockingFirst().getData();
        assertEquals("1.06", same.getVersion());
        assertNull(same.getDownload_url());
    }

    @Test
    public void unknownShareCodeIsRefused() {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "{\"share_code\":\"123456\"}");
        BaseEntry<AddCloudBean> reply = RetrofitUtil.getInstance().initRetrofit()
                .addShareCloud("http://cloud.example/gamepad/public/index.php?s=api/get_share_cloud", body).blockingFirst();
        // No share has been uploaded into this folder, so 123456 cannot match. The refusal arrives
        // as an ordinary reply with code 404 and null data, not as an error on the stream.
        assertEquals(404, reply.getCode());
        assertNull(reply.getData());
    }
}
