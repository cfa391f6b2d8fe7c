/*
 * Reaches the scan tool from the Me tab, answers the camera permission request, and feeds the scan
 * screen pictures through its album button. The code helper renders text as a QR code into a PNG
 * file with zxing and ImageIO, and choose hands that file back as the picker's result. Three
 * pictures cover plain text shown on screen, a web address opening the banner detail page, and a
 * picture with no code that gives a toast.
 */
package com.gardavik.online.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.SellerTestBase;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.activity.MainActivityTest;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Scanning from the Me tab: the camera permission asked first, then a code in a picture from the
 * album read with zxing; a web address opens, other text shows.
 */
public class CaptureActivityTest extends SellerTestBase {

    /** A picture file of a QR code holding the text. */
    private static File code(String text) throws WriterException, IOException {
        // Encodes at 240 by 240 so that matrix cells and image pixels match one to one.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Set modules become black (0) and empty ones white (0xffffff), giving the
                // dark-on-light contrast a reader expects.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        // A temporary file, so that a file Uri can point at it as the picked album image.
        File file = File.createTempFile("code", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Picks the file in the album that the scan screen opens. */
    private static void choose(CaptureActivity scan, File picture) {
        click(scan.findViewById(R.id.bt_album));
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick result as if the user had chosen the file in the album.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void scansAfterTheCameraIsAllowedAndReadsCodesFromPictures() throws Exception {
        login("13711110701", "");
        MainActivity main = MainActivityTest.main();
        main.findViewById(R.id.ll_me).performClick();
        MainActivityTest.idle(100);
        RecyclerView sections = main.mCurrentFramgent.requireView().findViewById(R.id.rec_data_list);
        RecyclerView others = row(sections, 1).findViewById(R.id.rec_data_list);
        View scanTool = null;
        // Finds the tool by its label in the second section; if no label matches, scanTool stays
        // null and the click fails.
        for (int i = 0; i < others.getAdapter().getItemCount(); i++) {
            if ("Scan".equals(text(row(others, i).findViewById(R.id.tv_tool_item_name)))) {
                scanTool = row(others, i);
            }
        }
        click(scanTool);
        // Before the camera is allowed, the click starts the system permission request, whose
        // extra lists the camera permission first.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).peekNextStartedActivity()
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // Granting the permission lets the app start the scan screen, which next returns.
        MainActivityTest.answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        CaptureActivity scan = (CaptureActivity) MainActivityTest.next(main);

        choose(scan, code("FLOWER-LOT-0042"));
        assertEquals("FLOWER-LOT-0042", text(scan.findViewById(R.id.tv_result)));
        // A web address opens the banner detail page instead of being shown as text.
        choose(scan, code("https://example.com/lot/42"));
        Intent page = shadowOf(scan).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), page.getComponent().getClassName());
        // A picture with no code in it gives a toast instead of a result.
        choose(scan, picture(0x3366cc));
        assertEquals("No QR code found", ShadowToast.getTextOfLatestToast());
    }
}
