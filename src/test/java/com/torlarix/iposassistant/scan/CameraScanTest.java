package com.torlarix.iposassistant.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.collection.CountTestCase;
import com.torlarix.iposassistant.collection.activity.BillDateDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The camera icon of the detail entry opens BSScanActivity; Robolectric's camera shadow stands in
 * for the camera, and the test hands it the preview frames a camera would deliver.
 */
public class CameraScanTest extends CountTestCase {

    private BillDateDetailActivity detail;
    private BSScanActivity scanner;
    private Camera camera;

    /** A new bill in 手机模式, the camera granted, the scanner opened and its preview running. */
    private void openScanner() throws Exception {
        config().setErCode(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        detail = newBill();
        detail.findViewById(R.id.img_bill_date_scan).performClick();
        scanner = (BSScanActivity) follow(detail);
        SurfaceView view = scanner.findViewById(R.id.sv_scan);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        Field field = BSScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        camera = (Camera) field.get(scanner);
        assertTrue(shadowOf(camera).isPreviewing());
    }

    /** An NV21 preview frame of the camera's size: a grey picture, with the barcode drawn on it when given. */
    private byte[] frame(String ean13) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        if (ean13 != null) {
            BitMatrix code = new EAN13Writer().encode(ean13, BarcodeFormat.EAN_13, size.width, size.height / 2);
            int top = size.height / 4;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    nv21[(top + y) * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        }
        return nv21;
    }

    /** Hands the scanner's answer back to the detail entry, as the system does when it closes. */
    private void returnToDetail() {
        shadowOf(detail).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        idle();
    }

    @Test
    public void aFrameHoldingABarcodeIsScannedIntoTheBill() throws Exception {
        openScanner();
        shadowOf(camera).invokePreviewCallback(frame("6920001010102"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return scanner.isFinishing();
            }
        });
        assertEquals(2000, shadowOf(scanner).getResultCode());
        assertEquals("6920001010102", shadowOf(scanner).getResultIntent().getStringExtra("kBSScanActivity_intent_data"));
        returnToDetail();
        assertEquals("1", total(detail));
    }

    @Test
    public void aFrameWithoutACodeReturnsNothing() throws Exception {
        openScanner();
        shadowOf(camera).invokePreviewCallback(frame(null));
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        assertFalse(scanner.isFinishing());
        scanner.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        returnToDetail();
        assertEquals("0", total(detail));
    }
}
