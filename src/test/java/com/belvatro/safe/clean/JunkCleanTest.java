package com.belvatro.safe.clean;

import static com.belvatro.safe.clean.CleanTestSupport.bindScanService;
import static com.belvatro.safe.clean.CleanTestSupport.install;
import static com.belvatro.safe.clean.CleanTestSupport.openFromHub;
import static com.belvatro.safe.clean.CleanTestSupport.storage;
import static com.belvatro.safe.clean.CleanTestSupport.waitFor;
import static com.belvatro.safe.clean.CleanTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.optimize.model.AppCacheInfoPathsBaseItem;
import com.belvatro.safe.optimize.model.AppFilePathInfo;
import com.belvatro.safe.optimize.model.SystemOptimizeItemBaseModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SysOptGroupAdapter;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    @Test
    public void scanFindsTheJunkAndCleanDeletesIt() throws Exception {
        File root = storage();
        install("com.example.news");
        File appCache = write(root, "Android/data/com.example.news/cache/feed.bin", 3000);
        File appData = write(root, "Android/data/com.example.news/files/offline.db", 4000);
        File residue = write(root, "Android/data/com.removed.game/files/save.dat", 5000);
        File log = write(root, "logs/crash.log", 700);
        File keptLog = write(root, "DCIM/camera.log", 800);
        bindScanService();

        Intent open = openFromHub("垃圾清理");
        assertEquals(SystemOptimize.class.getName(), open.getComponent().getClassName());
        SystemOptimize page = Robolectric.buildActivity(SystemOptimize.class, open).setup().get();
        waitFor(() -> SystemOptimize.getStage(page) == 12);

        SysOptGroupAdapter groups = SystemOptimize.getGroupAdapter(page);
        assertTrue(groups.hasData(0));
        assertTrue(groups.hasData(1));
        assertTrue(groups.hasData(2));
        assertTrue(SystemOptimize.getTotalSize(page) >= 3000 + 4000 + 5000 + 700);

        page.findViewById(R.id.bottom_bar_layout).findViewById(R.id.btn_ok).performClick();
        waitFor(() -> SystemOptimize.getStage(page) == 14);

        assertFalse(appCache.exists());
        assertFalse(residue.exists());
        assertFalse(log.exists());
        assertTrue(appData.exists());
        assertTrue(keptLog.exists());
    }

    @Test
    public void itemsWithManyFilesReadBackWhole() throws Exception {
        AppCacheInfoPathsBaseItem path = new AppCacheInfoPathsBaseItem("com.example.news", "News", "/c", 0, false, true, false);
        SystemOptimizeItemBaseModel item = new SystemOptimizeItemBaseModel("News", 0);
        for (int i = 0; i < 300; i++) {
            path.addFilePathInfo(new AppFilePathInfo("/c/" + i, 1, false, true, false));
            item.addDirs("/c/" + i);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(path);
        out.writeObject(item);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(300, ((AppCacheInfoPathsBaseItem) in.readObject()).filePaths.size());
        assertEquals(300, ((SystemOptimizeItemBaseModel) in.readObject()).getDirs().size());
    }
}
